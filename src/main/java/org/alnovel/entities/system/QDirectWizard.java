/*
 * Holds the QueryDSL query paths for DirectWizard. A QWizardWithChannels built from the same type,
 * metadata and inits supplies the inherited properties, including the channel and bulk-action sets
 * and the custom field and step lists, which are copied into this class's fields. icon and label
 * are declared here. The incompleteRegistrationNotifyInterval, network and script associations are
 * never set by the constructor. Each exists only after its accessor has been called once, and that
 * accessor then caches it.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.users.AppMailingBulkAction;
import org.alnovel.entities.users.QAppMailingBulkAction;
import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.model.system.wizards.CustomWizardResultType;

public class QDirectWizard extends EntityPathBase<DirectWizard> {

	private static final long serialVersionUID = -440411897L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QDirectWizard directWizard = new QDirectWizard("directWizard");

    /**
     * Set in the constructor from this object's arguments, so its collection and scalar paths
     * point at the same variable as this object.
     */
    public final QWizardWithChannels _super;

    //inherited
    public final SetPath<AppMailingBulkAction, QAppMailingBulkAction> appMailingBulkActions;

    //inherited
    public final SetPath<Channel, QChannel> channels;

    //inherited
    public final ListPath<CustomWizardField, QCustomWizardField> customFields;

    //inherited
    public final StringPath description;

    public final StringPath icon = createString("icon");

    //inherited
    public final NumberPath<Long> id;

    /**
     * Left null by the constructor in every case. Call incompleteRegistrationNotifyInterval() to
     * get the path.
     */
    protected QTimeInterval incompleteRegistrationNotifyInterval;

    //inherited
    public final StringPath internalName;

    public final StringPath label = createString("label");

    //inherited
    public final StringPath name;

    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final BooleanPath requireConfirmationCredential;

    //inherited
    public final EnumPath<CustomWizardResultType> resultType;

    /**
     * Like network, built only through its accessor, never from the inits.
     */
    protected QCustomScript script;

    //inherited
    public final StringPath scriptParameters;

    //inherited
    public final BooleanPath showProgress;

    //inherited
    public final ListPath<CustomWizardStep, QCustomWizardStep> steps;

    //inherited
    public final StringPath svgIcon;

    //inherited
    public final ext.java.lang.QInteger version;

    public QDirectWizard(String variable) {
        this(DirectWizard.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDirectWizard(Path<? extends DirectWizard> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDirectWizard(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDirectWizard(PathMetadata metadata, PathInits inits) {
        this(DirectWizard.class, metadata, inits);
    }

    /**
     * The base-class call, then _super, then the copies: each step needs the one before it. None
     * of the copied paths are wrapped; order and version are shared as they are.
     */
    public QDirectWizard(Class<? extends DirectWizard> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QWizardWithChannels(type, metadata, inits);
        this.appMailingBulkActions = _super.appMailingBulkActions;
        this.channels = _super.channels;
        this.customFields = _super.customFields;
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.requireConfirmationCredential = _super.requireConfirmationCredential;
        this.resultType = _super.resultType;
        this.scriptParameters = _super.scriptParameters;
        this.showProgress = _super.showProgress;
        this.steps = _super.steps;
        this.svgIcon = _super.svgIcon;
        this.version = _super.version;
    }

    /**
     * Builds the time interval path under the property name "incompleteRegistrationNotifyInterval"
     * on the first call, and returns the same object afterwards.
     */
    public QTimeInterval incompleteRegistrationNotifyInterval() {
        if (incompleteRegistrationNotifyInterval == null) {
            incompleteRegistrationNotifyInterval = new QTimeInterval(forProperty("incompleteRegistrationNotifyInterval"));
        }
        return incompleteRegistrationNotifyInterval;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * The script path is created only here, on first call, and then reused.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}

/*
 * Exposes SystemWizard to Querydsl queries through typed paths. Most of its properties belong to
 * the parent wizard type and are copied from a QDirectWizard built on the same type, metadata and
 * inits, so both objects address the same root. The only path created here directly is adminMenu.
 * The links incompleteRegistrationNotifyInterval, network and script are never built in the
 * constructor: each is made on the first call to its accessor and then cached in its field.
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

/**
 * QSystemWizard is a Querydsl query type for SystemWizard
 */
public class QSystemWizard extends EntityPathBase<SystemWizard> {

    private static final long serialVersionUID = -1456053555L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QSystemWizard systemWizard = new QSystemWizard("systemWizard");

    /**
     * This is built in the constructor rather than in a field initializer because it takes the
     * subtype's type and inits. It must be assigned before the copy lines that read from it.
     */
    public final QDirectWizard _super;

    public final EnumPath<org.alnovel.model.utils.AdminMainMenu> adminMenu = createEnum("adminMenu", org.alnovel.model.utils.AdminMainMenu.class);

    // inherited
    public final SetPath<AppMailingBulkAction, QAppMailingBulkAction> appMailingBulkActions;

    // inherited
    public final SetPath<Channel, QChannel> channels;

    // inherited
    public final ListPath<CustomWizardField, QCustomWizardField> customFields;

    // inherited
    public final StringPath description;

    // inherited
    public final StringPath icon;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath label;

    // inherited
    public final StringPath name;

    /**
     * This stays null until incompleteRegistrationNotifyInterval() is first called, so read it
     * through that method.
     */
    protected QTimeInterval incompleteRegistrationNotifyInterval;

    protected QNetwork network;

    // inherited
    public final ext.java.lang.QInteger order;

    // inherited
    public final BooleanPath requireConfirmationCredential;

    // inherited
    public final EnumPath<org.alnovel.model.system.wizards.CustomWizardResultType> resultType;

    /**
     * This is not taken from _super, even though scriptParameters is. script() builds a separate
     * QCustomScript under this path's "script" property.
     */
    protected QCustomScript script;

    // inherited
    public final StringPath scriptParameters;

    // inherited
    public final BooleanPath showProgress;

    // inherited
    public final ListPath<CustomWizardStep, QCustomWizardStep> steps;

    // inherited
    public final StringPath svgIcon;

    // inherited
    public final ext.java.lang.QInteger version;

    public QSystemWizard(String variable) {
        this(SystemWizard.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSystemWizard(Path<? extends SystemWizard> path) {
        // This keeps the given path's type, so a subtype class also reaches the QDirectWizard
        // built for _super.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSystemWizard(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSystemWizard(PathMetadata metadata, PathInits inits) {
        this(SystemWizard.class, metadata, inits);
    }

    public QSystemWizard(Class<? extends SystemWizard> type, PathMetadata metadata, PathInits inits) {
        // super must run first so that the metadata exists for createEnum and forProperty. The
        // adminMenu initializer runs right after it, before _super is built.
        super(type, metadata, inits);
        this._super = new QDirectWizard(type, metadata, inits);
        this.appMailingBulkActions = _super.appMailingBulkActions;
        this.channels = _super.channels;
        this.customFields = _super.customFields;
        this.description = _super.description;
        this.icon = _super.icon;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.label = _super.label;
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
     * The first call builds the path for this property, for example
     * systemWizard.incompleteRegistrationNotifyInterval on the static instance. Later calls return
     * that same object.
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

    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}

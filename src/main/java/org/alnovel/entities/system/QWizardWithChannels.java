/*
 * Querydsl query type for the wizard-with-channels entity, which turns its properties into typed
 * paths for predicates, joins and ordering. The five-argument constructor builds a QCustomWizard
 * over the same type, metadata and inits. It then copies fourteen of that object's paths, so
 * inherited names such as steps or order refer to the same objects on both views. The channels set
 * is the one collection declared here. The incompleteRegistrationNotifyInterval, network and
 * script paths stay null until their accessors first build them from this path's metadata.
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

/**
 * QWizardWithChannels is a Querydsl query type for WizardWithChannels
 */
public class QWizardWithChannels extends EntityPathBase<WizardWithChannels> {

    private static final long serialVersionUID = 1173878740L;

    /**
     * Default nesting depth for initialization when no inits are passed in.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default alias; queries that need the entity twice must construct a second instance
     * with another variable name.
     */
    public static final QWizardWithChannels wizardWithChannels = new QWizardWithChannels("wizardWithChannels");

    /**
     * Parent wizard query type; the constructor reads the inherited fields from it right after
     * creating it.
     */
    public final QCustomWizard _super;

    //inherited
    public final SetPath<AppMailingBulkAction, QAppMailingBulkAction> appMailingBulkActions;

    /**
     * Set of linked channels, so wizards can be filtered by channel through a join or through
     * any().
     */
    public final SetPath<Channel, QChannel> channels = this.<Channel, QChannel>createSet("channels", Channel.class, QChannel.class, PathInits.DIRECT2);

    //inherited
    public final ListPath<CustomWizardField, QCustomWizardField> customFields;

    //inherited
    public final StringPath description;

    //inherited
    public final NumberPath<Long> id;

    /**
     * Null until incompleteRegistrationNotifyInterval() creates it; kept non-final so it can be
     * assigned lazily.
     */
    protected QTimeInterval incompleteRegistrationNotifyInterval;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * Assigned only by network(), on its first call.
     */
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final BooleanPath requireConfirmationCredential;

    //inherited
    public final EnumPath<CustomWizardResultType> resultType;

    /**
     * Has no inherited marker yet is still assigned from _super in the constructor, like the
     * marked fields.
     */
    public final StringPath scriptParameters;

    /**
     * Assigned only by script(), on its first call.
     */
    protected QCustomScript script;

    //inherited
    public final BooleanPath showProgress;

    //inherited
    public final ListPath<CustomWizardStep, QCustomWizardStep> steps;

    //inherited
    public final StringPath svgIcon;

    //inherited
    public final ext.java.lang.QInteger version;

    public QWizardWithChannels(String variable) {
        // Root path built from a variable name with the default inits.
        this(WizardWithChannels.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QWizardWithChannels(Path<? extends WizardWithChannels> path) {
        // Narrows the default inits to the given path's metadata, so nested paths start at the
        // right depth.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QWizardWithChannels(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QWizardWithChannels(PathMetadata metadata, PathInits inits) {
        // Fixes the entity class before handing over to the full constructor.
        this(WizardWithChannels.class, metadata, inits);
    }

    public QWizardWithChannels(Class<? extends WizardWithChannels> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Shares this path's metadata, so the copied paths below and those on _super produce the
        // same expressions.
        this._super = new QCustomWizard(type, metadata, inits);
        this.appMailingBulkActions = _super.appMailingBulkActions;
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

    public QTimeInterval incompleteRegistrationNotifyInterval() {
        // Created on first call from the matching property under this path, then cached in the
        // field.
        if (incompleteRegistrationNotifyInterval == null) {
            incompleteRegistrationNotifyInterval = new QTimeInterval(forProperty("incompleteRegistrationNotifyInterval"));
        }
        return incompleteRegistrationNotifyInterval;
    }

    public QNetwork network() {
        // The first call builds the path from the network property; repeated calls return the same
        // instance.
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QCustomScript script() {
        // Same lazy pattern for the script relation.
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}

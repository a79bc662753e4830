/*
 * Exposes the CustomWizard entity as a Querydsl path tree: scalar settings, ordered lists of
 * fields and steps, a set of bulk actions, and single relations to a time interval, a network and
 * a script. Base-type fields come from the _super orderable-configuration view. Collection paths
 * are created with their element query types, so any() or get(index) returns a typed path for each
 * element. Single relations are built in the constructor when the init settings name them, or else
 * lazily by their accessors and then cached.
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

import org.alnovel.entities.QConfigurationOrderableEntity;
import org.alnovel.entities.utils.QTimeInterval;

/**
 * QCustomWizard is a Querydsl query type for CustomWizard
 */
public class QCustomWizard extends EntityPathBase<CustomWizard> {

    private static final long serialVersionUID = -380304753L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default root; a query that needs this entity twice, as in a self-join, must make a
     * second instance with another variable name.
     */
    public static final QCustomWizard customWizard = new QCustomWizard("customWizard");

    /**
     * Base-type view over the same path; it has to come before the fields that read from it,
     * because field initializers run in order.
     */
    public final QConfigurationOrderableEntity _super = new QConfigurationOrderableEntity(this);

    /**
     * Set path whose element type is the bulk-action query type; its elements are reached through
     * any(), since a set has no index.
     */
    public final SetPath<org.alnovel.entities.users.AppMailingBulkAction, org.alnovel.entities.users.QAppMailingBulkAction> appMailingBulkActions = this.<org.alnovel.entities.users.AppMailingBulkAction, org.alnovel.entities.users.QAppMailingBulkAction>createSet("appMailingBulkActions", org.alnovel.entities.users.AppMailingBulkAction.class, org.alnovel.entities.users.QAppMailingBulkAction.class, PathInits.DIRECT2);

    /**
     * Ordered list path; besides any(), get(index) gives a typed path to one element, for example
     * get(0) for the first field.
     */
    public final ListPath<CustomWizardField, QCustomWizardField> customFields = this.<CustomWizardField, QCustomWizardField>createList("customFields", CustomWizardField.class, QCustomWizardField.class, PathInits.DIRECT2);

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Holds the notify-interval path once built; null until the constructor or the accessor sets
     * it.
     */
    protected QTimeInterval incompleteRegistrationNotifyInterval;

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    public final BooleanPath requireConfirmationCredential = createBoolean("requireConfirmationCredential");

    public final EnumPath<org.alnovel.model.system.wizards.CustomWizardResultType> resultType = createEnum("resultType", org.alnovel.model.system.wizards.CustomWizardResultType.class);

    protected QCustomScript script;

    public final StringPath scriptParameters = createString("scriptParameters");

    public final BooleanPath showProgress = createBoolean("showProgress");

    /**
     * Ordered like customFields and created with the same init depth for its element type.
     */
    public final ListPath<CustomWizardStep, QCustomWizardStep> steps = this.<CustomWizardStep, QCustomWizardStep>createList("steps", CustomWizardStep.class, QCustomWizardStep.class, PathInits.DIRECT2);

    public final StringPath svgIcon = createString("svgIcon");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QCustomWizard(String variable) {
        this(CustomWizard.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomWizard(Path<? extends CustomWizard> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomWizard(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomWizard(PathMetadata metadata, PathInits inits) {
        this(CustomWizard.class, metadata, inits);
    }

    /**
     * Sets the three single relations; each is built only when inits.isInitialized names it, and
     * stays null otherwise.
     */
    public QCustomWizard(Class<? extends CustomWizard> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The interval path gets no nested inits, so none of its own relations are built here,
        // unlike network and script, which pass inits.get on.
        this.incompleteRegistrationNotifyInterval = inits.isInitialized("incompleteRegistrationNotifyInterval") ? new QTimeInterval(forProperty("incompleteRegistrationNotifyInterval")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
    }

    /**
     * Builds the path on the first call when the constructor left it null, then returns the cached
     * object on every later call.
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

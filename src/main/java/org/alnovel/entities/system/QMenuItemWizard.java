/*
 * Querydsl path for the MenuItemWizard entity, whose superclass path is QWizardWithChannels.
 * Unlike its sibling types, _super is built in the constructor with the same type, metadata and
 * inits, and the inherited public fields are then copied from it, so every inherited path is the
 * very object held by _super. The type's own nested paths, incompleteRegistrationNotifyInterval,
 * network and script, are never set in the constructor and exist only once their accessors run.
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
import org.alnovel.model.system.wizards.CustomWizardNature;
import org.alnovel.model.system.wizards.CustomWizardResultType;

/**
 * QMenuItemWizard is a Querydsl query type for MenuItemWizard
 */
@SuppressWarnings("all")
public class QMenuItemWizard extends EntityPathBase<MenuItemWizard> {

    private static final long serialVersionUID = 1386278576L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QMenuItemWizard menuItemWizard = new QMenuItemWizard("menuItemWizard");

    /**
     * A blank final assigned in the constructor body rather than at its declaration, because it
     * needs the constructor's type and inits arguments.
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

    //inherited
    public final NumberPath<Long> id;

    /**
     * Null until incompleteRegistrationNotifyInterval() runs; the constructor does not create it,
     * whatever the inits say.
     */
    protected QTimeInterval incompleteRegistrationNotifyInterval;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * Created here, not copied from _super, so it is this type's own enum property path.
     */
    public final EnumPath<CustomWizardNature> nature = createEnum("nature", CustomWizardNature.class);

    /**
     * Like script, left null by the constructor; reach it only through network().
     */
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final BooleanPath requireConfirmationCredential;

    //inherited
    public final EnumPath<CustomWizardResultType> resultType;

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

    public QMenuItemWizard(String variable) {
        this(MenuItemWizard.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMenuItemWizard(Path<? extends MenuItemWizard> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMenuItemWizard(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMenuItemWizard(PathMetadata metadata, PathInits inits) {
        this(MenuItemWizard.class, metadata, inits);
    }

    /**
     * All four other constructors end here, so each instance gets _super and the copied fields in
     * the same way.
     */
    public QMenuItemWizard(Class<? extends MenuItemWizard> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must stay before the assignments below, which all read _super; as a blank final it
        // cannot be read before this line assigns it.
        this._super = new QWizardWithChannels(type, metadata, inits);
        // Each inherited field aliases the path held by _super, so menuItemWizard.name and
        // menuItemWizard._super.name are the same object.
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

    public QTimeInterval incompleteRegistrationNotifyInterval() {
        // Built from the property metadata on the first call, then cached.
        if (incompleteRegistrationNotifyInterval == null) {
            incompleteRegistrationNotifyInterval = new QTimeInterval(forProperty("incompleteRegistrationNotifyInterval"));
        }
        return incompleteRegistrationNotifyInterval;
    }

    public QNetwork network() {
        // The only place this path is created; the result is cached in the field.
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QCustomScript script() {
        // Created on first use and cached, since the constructor never builds it.
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}

/*
 * Defines the QueryDSL path for UserWizard entities, exposing the wizard definition properties for
 * building queries. The constructor wraps a QDirectWizard on the same type, metadata and inits and
 * copies that path's objects for the inherited properties. The profileSection and userMenu paths
 * are instead created directly on this path rather than copied. The notification interval, network
 * and script references are never assigned by the constructor and come into being only when their
 * accessor is first called.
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

import ext.java.lang.QInteger;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.users.AppMailingBulkAction;
import org.alnovel.entities.users.QAppMailingBulkAction;
import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.model.system.wizards.CustomWizardResultType;
import org.alnovel.model.utils.ProfileManagementSection;
import org.alnovel.model.utils.UserMainMenu;

public class QUserWizard extends EntityPathBase<UserWizard> {

    private static final long serialVersionUID = 1597485097L;
    /**
     * Root-path inits, used by the constructor that takes a variable name; the other constructors
     * derive theirs or receive them as an argument.
     */
    private static final PathInits INITS = PathInits.DIRECT2;
    /**
     * Static root path aliased userWizard.
     */
    public static final QUserWizard userWizard = new QUserWizard("userWizard");
    /**
     * Parent path built with this object's metadata; the copied fields below are its own objects,
     * so predicates built from either refer to the same properties.
     */
    public final QDirectWizard _super;
    public final SetPath<AppMailingBulkAction, QAppMailingBulkAction> appMailingBulkActions;
    public final SetPath<Channel, QChannel> channels;
    public final ListPath<CustomWizardField, QCustomWizardField> customFields;
    public final StringPath description;
    public final StringPath icon;
    public final NumberPath<Long> id;
    /**
     * Lazy reference path: null until the accessor of the same name builds it, so code must call
     * the accessor rather than read the field.
     */
    protected QTimeInterval incompleteRegistrationNotifyInterval;
    public final StringPath internalName;
    public final StringPath label;
    public final StringPath name;
    protected QNetwork network;
    public final QInteger order;
    /**
     * Created by a field initializer, which runs after the superclass constructor has established
     * this path's metadata, so the enum path becomes a child of it.
     */
    public final EnumPath<ProfileManagementSection> profileSection = createEnum("profileSection", ProfileManagementSection.class);
    public final BooleanPath requireConfirmationCredential;
    public final EnumPath<CustomWizardResultType> resultType;
    protected QCustomScript script;
    public final StringPath scriptParameters;
    public final BooleanPath showProgress;
    public final ListPath<CustomWizardStep, QCustomWizardStep> steps;
    public final StringPath svgIcon;
    public final EnumPath<UserMainMenu> userMenu = createEnum("userMenu", UserMainMenu.class);
    public final QInteger version;

    public QUserWizard(String variable) {
        this(UserWizard.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserWizard(Path<? extends UserWizard> path) {
        this(path.getType(), path.getMetadata(),
                PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserWizard(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserWizard(PathMetadata metadata, PathInits inits) {
        this(UserWizard.class, metadata, inits);
    }

    /**
     * Every other constructor delegates here; the inits are handed to the parent path, but no
     * reference path on this class is built from them.
     */
    public QUserWizard(Class<? extends UserWizard> type, PathMetadata metadata,
                       PathInits inits) {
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
     * Creates the interval path from this path's metadata on the first call and caches it, so
     * every later call returns the same object.
     */
    public QTimeInterval incompleteRegistrationNotifyInterval() {
        if (incompleteRegistrationNotifyInterval == null) {
            incompleteRegistrationNotifyInterval = new QTimeInterval(
                    forProperty("incompleteRegistrationNotifyInterval"));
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
     * Uses the same lazy pattern for script: the child path named script is built once, then
     * reused.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }
}

/*
 * Builds typed Querydsl path expressions over the OperatorGroup entity so queries can filter, sort
 * and join on its fields. Each constructor funnels into the one taking a type, metadata and inits,
 * which sets up the paths and decides whether the user reference is built at once. Plain fields
 * become boolean and string paths, and collections become set paths whose elements have their own
 * query types. The inherited id, name and version are taken from the _super delegate, so they
 * share one path with the parent query type rather than being created twice.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNamedEntity;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QCustomWizard;

/**
 * QOperatorGroup is a Querydsl query type for OperatorGroup
 */
public class QOperatorGroup extends EntityPathBase<OperatorGroup> {

    private static final long serialVersionUID = -2079097975L;

    /**
     * Default init depth, used by the String constructor and as the root setting for the Path and
     * PathMetadata constructors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance whose variable is "operatorGroup", so child paths render as, for
     * example, operatorGroup.user.
     */
    public static final QOperatorGroup operatorGroup = new QOperatorGroup("operatorGroup");

    /**
     * Delegate for the parent type's fields; the inherited fields below read from it, so it must
     * be initialised before them.
     */
    public final QNamedEntity _super = new QNamedEntity(this);

    /**
     * Each element of this set is typed by its own query type, so a join or any() on it can reach
     * the element's fields.
     */
    public final SetPath<OperatorGroupAccountNotificationSettings, QOperatorGroupAccountNotificationSettings> accountNotificationSettings = this.<OperatorGroupAccountNotificationSettings, QOperatorGroupAccountNotificationSettings>createSet("accountNotificationSettings", OperatorGroupAccountNotificationSettings.class, QOperatorGroupAccountNotificationSettings.class, PathInits.DIRECT2);

    public final SetPath<OperatorGroupAccountType, QOperatorGroupAccountType> accountTypes = this.<OperatorGroupAccountType, QOperatorGroupAccountType>createSet("accountTypes", OperatorGroupAccountType.class, QOperatorGroupAccountType.class, PathInits.DIRECT2);

    public final BooleanPath blockTokenPrincipalType = createBoolean("blockTokenPrincipalType");

    public final BooleanPath brokering = createBoolean("brokering");

    public final BooleanPath cancelTokenPrincipalType = createBoolean("cancelTokenPrincipalType");

    public final BooleanPath chargebackPayments = createBoolean("chargebackPayments");

    public final SetPath<CustomOperation, QCustomOperation> customOperations = this.<CustomOperation, QCustomOperation>createSet("customOperations", CustomOperation.class, QCustomOperation.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.system.CustomWizard, QCustomWizard> customWizards = this.<org.alnovel.entities.system.CustomWizard, QCustomWizard>createSet("customWizards", org.alnovel.entities.system.CustomWizard.class, QCustomWizard.class, PathInits.DIRECT2);

    public final StringPath description = createString("description");

    public final BooleanPath editOwnProfile = createBoolean("editOwnProfile");

    public final BooleanPath enableTokenPrincipalType = createBoolean("enableTokenPrincipalType");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath manageAdvertisements = createBoolean("manageAdvertisements");

    public final BooleanPath messages = createBoolean("messages");

    //inherited
    public final StringPath name = _super.name;

    public final BooleanPath notifications = createBoolean("notifications");

    public final SetPath<OperatorGroupPaymentType, QOperatorGroupPaymentType> paymentTypes = this.<OperatorGroupPaymentType, QOperatorGroupPaymentType>createSet("paymentTypes", OperatorGroupPaymentType.class, QOperatorGroupPaymentType.class, PathInits.DIRECT2);

    public final BooleanPath receivePayments = createBoolean("receivePayments");

    public final SetPath<UserRecordType, QUserRecordType> recordTypes = this.<UserRecordType, QUserRecordType>createSet("recordTypes", UserRecordType.class, QUserRecordType.class, PathInits.DIRECT2);

    public final BooleanPath requestPayments = createBoolean("requestPayments");

    public final SetPath<User, QUser> restrictPaymentsToUsers = this.<User, QUser>createSet("restrictPaymentsToUsers", User.class, QUser.class, PathInits.DIRECT2);

    public final BooleanPath unblockTokenPrincipalType = createBoolean("unblockTokenPrincipalType");

    /**
     * Stays null until the constructor's inits ask for it or user() is first called.
     */
    protected QUser user;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public final BooleanPath viewAdvertisements = createBoolean("viewAdvertisements");

    public final BooleanPath voucherTransactions = createBoolean("voucherTransactions");

    public QOperatorGroup(String variable) {
        this(OperatorGroup.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Create a new instance for the given path
     *
     * @param path the path of the variable
     */
    public QOperatorGroup(Path<? extends OperatorGroup> path) {
        // Derives the init setting from where the given path sits, with INITS as the setting for a
        // root variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     */
    public QOperatorGroup(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QOperatorGroup(PathMetadata metadata, PathInits inits) {
        this(OperatorGroup.class, metadata, inits);
    }

    /**
     * Create a new instance for creation of subtypes
     *
     * @param type     the specific entity type for the new expression
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QOperatorGroup(Class<? extends OperatorGroup> type, PathMetadata metadata, PathInits inits) {
        // Must run first because forProperty below builds child metadata from this path's
        // metadata.
        super(type, metadata, inits);
        // Builds the user path eagerly only when inits lists "user", passing along that entry's
        // own inits; otherwise it is left to user().
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Returns the cached user path, creating it with default inits on the first call when the
     * constructor did not.
     */
    public QUser user() {
        if (user == null) {
            // Later calls reuse this instance, so repeated navigation through user() yields the
            // same path object.
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}

/*
 * Provides Querydsl paths for UserGroup entities. The main constructor builds a QGroup parent over
 * the same type, metadata and inits, and copies its property paths: admin type, configuration id,
 * names, status, products, users, logs and version. It builds the group set, move-after period and
 * move-to group paths itself, but only when the inits name them. Configuration and network, and
 * any of those three references still null, are created by their accessor methods and cached in
 * their protected fields. nameHierarchy() passes the parent's own _super path to
 * GroupQueryExtensions.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.model.users.users.UserStatus;

/**
 * QUserGroup is a Querydsl query type for UserGroup
 */
public class QUserGroup extends EntityPathBase<UserGroup> {

    private static final long serialVersionUID = -1001295934L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserGroup userGroup = new QUserGroup("userGroup");

    /**
     * Parent path; every inherited field below is copied from it, so it must be assigned before
     * them in the constructor.
     */
    public final QGroup _super;

    // inherited
    public final EnumPath<org.alnovel.model.users.groups.AdminGroupType> adminType;

    /**
     * Nothing in the constructor sets this; only configuration() fills it.
     */
    protected QConfiguration configuration;

    // inherited
    public final NumberPath<Long> configurationId;

    /**
     * Created on this path with createBoolean rather than taken from _super, as are the initial
     * group and move flags below.
     */
    public final BooleanPath inheritsConfiguration = createBoolean("inheritsConfiguration");

    // inherited
    public final com.querydsl.core.types.dsl.StringPath description;

    // inherited
    public final BooleanPath enabled;

    public final StringPath initialGroupDescription = createString("initialGroupDescription");

    public final StringPath initialGroupDisplayName = createString("initialGroupDisplayName");

    public final BooleanPath moveUsersAutomatically = createBoolean("moveUsersAutomatically");

    public final com.querydsl.core.types.dsl.StringPath name;

    public final EnumPath<org.alnovel.model.users.groups.BasicGroupNature> nature;

    protected QNetwork network;

    /**
     * Same set path object as _super.products, assigned in the constructor.
     */
    public final SetPath<Product, QProduct> products;

    /**
     * Each element path of this set is created with DIRECT2 inits; the member-product set below is
     * built the same way.
     */
    public final SetPath<BrokerProduct, QBrokerProduct> registrationOnBrokerProducts = this.<BrokerProduct, QBrokerProduct>createSet("registrationOnBrokerProducts", BrokerProduct.class, QBrokerProduct.class, PathInits.DIRECT2);

    public final SetPath<MemberProduct, QMemberProduct> registrationOnMemberProducts = this.<MemberProduct, QMemberProduct>createSet("registrationOnMemberProducts", MemberProduct.class, QMemberProduct.class, PathInits.DIRECT2);

    /**
     * Same set path object as _super.users, assigned in the constructor.
     */
    public final SetPath<User, QUser> users;

    public QUserGroup(String variable) {
        this(UserGroup.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserGroup(Path<? extends UserGroup> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserGroup(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserGroup(PathMetadata metadata, PathInits inits) {
        this(UserGroup.class, metadata, inits);
    }

    public QUserGroup(Class<? extends UserGroup> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built with the same type, metadata and inits so its paths refer to this query variable;
        // the copies that follow depend on it existing.
        this._super = new QGroup(type, metadata, inits);
        this.adminType = _super.adminType;
        this.configurationId = _super.configurationId;
        this.description = _super.description;
        this.enabled = _super.enabled;
        // Final fields declared lower in the class are still assigned here; Java requires each to
        // be assigned exactly once, and only this constructor does so.
        this.groupLogs = _super.groupLogs;
        // Group set path is built eagerly with its nested inits only when requested; otherwise
        // groupSet() creates it later.
        this.groupSet = inits.isInitialized("groupSet") ? new QGroupSet(forProperty("groupSet"), inits.get("groupSet")) : null;
        this.id = _super.id;
        this.initialUserStatus = _super.initialUserStatus;
        this.internalName = _super.internalName;
        // The time-interval path is built from property metadata only, without nested inits, and
        // only when "moveUsersAfterPeriod" is initialized.
        this.moveUsersAfterPeriod = inits.isInitialized("moveUsersAfterPeriod") ? new QTimeInterval(forProperty("moveUsersAfterPeriod")) : null;
        // The move-to group is itself a QUserGroup; it is built with the nested inits for that
        // property, and when they do not name it the field stays null until moveUsersToGroup() is
        // called.
        this.moveUsersToGroup = inits.isInitialized("moveUsersToGroup") ? new QUserGroup(forProperty("moveUsersToGroup"), inits.get("moveUsersToGroup")) : null;
        this.name = _super.name;
        this.nature = _super.nature;
        this.productIds = _super.productIds;
        this.products = _super.products;
        this.users = _super.users;
        this.version = _super.version;
    }

    /**
     * Builds a string expression from the parent's own _super path via GroupQueryExtensions, so it
     * refers to the same query variable as this path.
     */
    public StringExpression nameHierarchy() {
        return org.alnovel.entities.utils.queryextensions.GroupQueryExtensions.nameHierarchy(_super._super);
    }

    /**
     * Lazily creates the configuration path and caches it in the protected field.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Returns the eager group set path when the constructor built one, otherwise creates and
     * caches one.
     */
    public QGroupSet groupSet() {
        if (groupSet == null) {
            groupSet = new QGroupSet(forProperty("groupSet"));
        }
        return groupSet;
    }

    //inherited
    public final EnumPath<UserStatus> initialUserStatus;

    //inherited
    public final com.querydsl.core.types.dsl.StringPath internalName;

    //inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id;

    /**
     * Set by the constructor only when the inits name it; otherwise filled by
     * moveUsersAfterPeriod().
     */
    protected QTimeInterval moveUsersAfterPeriod;

    /**
     * Set by the constructor only when the inits name it; otherwise filled by moveUsersToGroup().
     */
    protected QUserGroup moveUsersToGroup;

    // inherited
    public final StringPath productIds;

    //inherited
    public final SetPath<GroupProductLog, QGroupProductLog> groupLogs;

    protected QGroupSet groupSet;

    /**
     * Creates the time-interval path on first call and returns the same instance afterwards.
     */
    public QTimeInterval moveUsersAfterPeriod() {
        if (moveUsersAfterPeriod == null) {
            moveUsersAfterPeriod = new QTimeInterval(forProperty("moveUsersAfterPeriod"));
        }
        return moveUsersAfterPeriod;
    }

    /**
     * Creates a new QUserGroup for the move-to group on first call and caches it, so repeated
     * calls return one object.
     */
    public QUserGroup moveUsersToGroup() {
        if (moveUsersToGroup == null) {
            moveUsersToGroup = new QUserGroup(forProperty("moveUsersToGroup"));
        }
        return moveUsersToGroup;
    }

    // inherited
    public final ext.java.lang.QInteger version;

    /**
     * Lazily creates the network path and caches it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}

/*
 * Querydsl path model for BrokerGroup entities, used to build typed predicates, joins and
 * projections over that entity. All construction ends in the five-argument constructor. It creates
 * a QUserGroup view over the same type, metadata and inits and reuses that view's path objects for
 * the shared properties. Nature and role are instead created directly on this path. The
 * configuration, group set, time interval, target group and network associations are built on the
 * first accessor call and then cached, while nameHierarchy hands a deeper ancestor view to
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
import org.alnovel.entities.utils.queryextensions.GroupQueryExtensions;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.users.UserStatus;

/**
 * QBrokerGroup is a Querydsl query type for BrokerGroup
 */
public class QBrokerGroup extends EntityPathBase<BrokerGroup> {

    /**
     * Fixed serialization id, since Querydsl expressions are Serializable; it keeps serialized
     * paths of this class compatible.
     */
    private static final long serialVersionUID = 414966004L;

    /**
     * Inits used when the caller supplies none: the variable constructor passes them as they are,
     * and the Path and metadata constructors give them to PathInits.getFor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance named brokerGroup; create another instance with a different variable
     * when the entity appears twice in one query.
     */
    public static final QBrokerGroup brokerGroup = new QBrokerGroup("brokerGroup");

    /**
     * View of this same path typed as QUserGroup; each public field assigned in the constructor is
     * the very object held by this view, so brokerGroup.name and brokerGroup._super.name are one
     * path.
     */
    public final QUserGroup _super;

    public final EnumPath<AdminGroupType> adminType;

    /**
     * Lazy association path that stays null until configuration() creates it, so code must read it
     * through the accessor, not the field; groupSet, moveUsersAfterPeriod, moveUsersToGroup and
     * network follow the same rule.
     */
    protected QConfiguration configuration;

    public final NumberPath<Long> configurationId;

    public final StringPath description;

    public final BooleanPath enabled;

    public final SetPath<GroupProductLog, QGroupProductLog> groupLogs;

    protected QGroupSet groupSet;

    public final NumberPath<Long> id;

    public final BooleanPath inheritsConfiguration;

    public final StringPath initialGroupDescription;

    public final StringPath initialGroupDisplayName;

    public final EnumPath<UserStatus> initialUserStatus;

    public final StringPath internalName;

    protected QTimeInterval moveUsersAfterPeriod;

    public final BooleanPath moveUsersAutomatically;

    protected QUserGroup moveUsersToGroup;

    public final StringPath name;

    /**
     * Built on this path by a field initializer rather than copied from _super; such initializers
     * run after the EntityPathBase constructor, so forProperty already has this path's metadata,
     * e.g. variable g gives g.nature typed as BasicGroupNature.
     */
    public final com.querydsl.core.types.dsl.EnumPath<BasicGroupNature> nature = createEnum("nature", BasicGroupNature.class);

    protected QNetwork network;

    public final StringPath productIds;

    public final SetPath<Product, QProduct> products;

    public final SetPath<BrokerProduct, QBrokerProduct> registrationOnBrokerProducts;

    public final SetPath<MemberProduct, QMemberProduct> registrationOnMemberProducts;

    /**
     * Also created on this path instead of taken from the view, typed with Role.
     */
    public final com.querydsl.core.types.dsl.EnumPath<Role> role = createEnum("role", Role.class);

    public final SetPath<User, QUser> users;

    public final ext.java.lang.QInteger version;

    public QBrokerGroup(String variable) {
        this(BrokerGroup.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBrokerGroup(Path<? extends BrokerGroup> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBrokerGroup(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBrokerGroup(PathMetadata metadata, PathInits inits) {
        this(BrokerGroup.class, metadata, inits);
    }

    /**
     * Every other constructor ends here, and the copied final fields are assigned only in this
     * body, so any added constructor must delegate here or the class will not compile.
     */
    public QBrokerGroup(Class<? extends BrokerGroup> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come before the copies below, which all read from it; it receives the same inits,
        // so nested initialization happens inside the view.
        this._super = new QUserGroup(type, metadata, inits);
        this.adminType = _super.adminType;
        this.configurationId = _super.configurationId;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.groupLogs = _super.groupLogs;
        this.id = _super.id;
        this.inheritsConfiguration = _super.inheritsConfiguration;
        this.initialGroupDescription = _super.initialGroupDescription;
        this.initialGroupDisplayName = _super.initialGroupDisplayName;
        this.initialUserStatus = _super.initialUserStatus;
        this.internalName = _super.internalName;
        this.moveUsersAutomatically = _super.moveUsersAutomatically;
        this.name = _super.name;
        this.productIds = _super.productIds;
        this.products = _super.products;
        this.registrationOnBrokerProducts = _super.registrationOnBrokerProducts;
        this.registrationOnMemberProducts = _super.registrationOnMemberProducts;
        this.users = _super.users;
        this.version = _super.version;
    }

    /**
     * Builds no expression itself: it passes _super._super._super, the view two levels above the
     * QUserGroup one, to GroupQueryExtensions.nameHierarchy and returns that result unchanged.
     */
    public StringExpression nameHierarchy() {
        return GroupQueryExtensions.nameHierarchy(_super._super._super);
    }

    /**
     * On the first call wraps forProperty("configuration") in a QConfiguration and stores it;
     * later calls return that same instance, so predicates built across calls share one path
     * object.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QGroupSet groupSet() {
        if (groupSet == null) {
            groupSet = new QGroupSet(forProperty("groupSet"));
        }
        return groupSet;
    }

    public QTimeInterval moveUsersAfterPeriod() {
        if (moveUsersAfterPeriod == null) {
            moveUsersAfterPeriod = new QTimeInterval(forProperty("moveUsersAfterPeriod"));
        }
        return moveUsersAfterPeriod;
    }

    /**
     * Typed as QUserGroup rather than QBrokerGroup, so only QUserGroup paths are reachable through
     * the target group.
     */
    public QUserGroup moveUsersToGroup() {
        if (moveUsersToGroup == null) {
            moveUsersToGroup = new QUserGroup(forProperty("moveUsersToGroup"));
        }
        return moveUsersToGroup;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}

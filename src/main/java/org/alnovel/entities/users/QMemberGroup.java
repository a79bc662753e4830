/*
 * Describes MemberGroup as a Querydsl path on top of a QUserGroup view built over the same type,
 * metadata and init spec; most fields here simply alias that view's paths. nature and role are
 * created on this class instead of being copied. The configuration, groupSet,
 * moveUsersAfterPeriod, moveUsersToGroup and network joins are never set in the constructor, and
 * each is created and cached by its accessor on first call. nameHierarchy reaches three levels up
 * the parent chain before delegating to GroupQueryExtensions.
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
 * QMemberGroup is a Querydsl query type for MemberGroup
 */
public class QMemberGroup extends EntityPathBase<MemberGroup> {

    private static final long serialVersionUID = 1197563603L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QMemberGroup memberGroup = new QMemberGroup("memberGroup");

    /**
     * Parent view whose own _super chain nameHierarchy walks; it shares this object's metadata.
     */
    public final QUserGroup _super;

    //inherited
    public final EnumPath<AdminGroupType> adminType;

    protected QConfiguration configuration;

    //inherited
    public final NumberPath<Long> configurationId;

    //inherited
    public final StringPath description;

    //inherited
    public final BooleanPath enabled;

    //inherited
    public final SetPath<GroupProductLog, QGroupProductLog> groupLogs;

    /**
     * Like the other protected join fields here, this stays null until its accessor runs.
     */
    protected QGroupSet groupSet;

    //inherited
    public final NumberPath<Long> id;

    // inherited
    public final BooleanPath inheritsConfiguration;

    // inherited
    public final StringPath initialGroupDescription;

    // inherited
    public final StringPath initialGroupDisplayName;

    // inherited
    public final EnumPath<UserStatus> initialUserStatus;

    //inherited
    public final StringPath internalName;

    protected QTimeInterval moveUsersAfterPeriod;

    // inherited
    public final BooleanPath moveUsersAutomatically;

    protected QUserGroup moveUsersToGroup;

    //inherited
    public final StringPath name;

    /**
     * No inherited nature path is copied in the constructor; this one is created directly on this
     * path.
     */
    public final EnumPath<BasicGroupNature> nature = createEnum("nature", BasicGroupNature.class);

    protected QNetwork network;

    //inherited
    public final StringPath productIds;

    //inherited
    public final SetPath<Product, QProduct> products;

    // inherited
    public final SetPath<BrokerProduct, QBrokerProduct> registrationOnBrokerProducts;

    // inherited
    public final SetPath<MemberProduct, QMemberProduct> registrationOnMemberProducts;

    /**
     * Created directly on this path, alongside nature.
     */
    public final EnumPath<Role> role = createEnum("role", Role.class);

    //inherited
    public final SetPath<User, QUser> users;

    //inherited
    public final ext.java.lang.QInteger version;

    public QMemberGroup(String variable) {
        this(MemberGroup.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMemberGroup(Path<? extends MemberGroup> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMemberGroup(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMemberGroup(PathMetadata metadata, PathInits inits) {
        this(MemberGroup.class, metadata, inits);
    }

    public QMemberGroup(Class<? extends MemberGroup> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built first because every following assignment reads from it; changing the type or inits
        // passed here changes every aliased path.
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

    public StringExpression nameHierarchy() {
        // Passes the path three _super hops up from this object, not this object itself, so
        // GroupQueryExtensions receives that ancestor type.
        return GroupQueryExtensions.nameHierarchy(_super._super._super);
    }

    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QGroupSet groupSet() {
        if (groupSet == null) {
            // Creates a QGroupSet on the groupSet property; that constructor derives its init spec
            // with PathInits.getFor and builds its own parent view in turn.
            groupSet = new QGroupSet(forProperty("groupSet"));
        }
        return groupSet;
    }

    public QTimeInterval moveUsersAfterPeriod() {
        if (moveUsersAfterPeriod == null) {
            // Cached after the first call, so repeated use within one query refers to the same
            // path object.
            moveUsersAfterPeriod = new QTimeInterval(forProperty("moveUsersAfterPeriod"));
        }
        return moveUsersAfterPeriod;
    }

    public QUserGroup moveUsersToGroup() {
        if (moveUsersToGroup == null) {
            // Typed as QUserGroup rather than QMemberGroup, so only paths declared on QUserGroup
            // are reachable through it.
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

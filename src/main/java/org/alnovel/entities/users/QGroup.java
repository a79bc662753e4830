/*
 * Query paths for groups, built on a QBasicGroup view whose property paths are copied in the
 * constructor. The group adds its own initial user status and user set. The configuration and
 * network links are created only by their accessors. nameHierarchy() hands the _super view to
 * GroupQueryExtensions to build a string expression.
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
import org.alnovel.entities.utils.queryextensions.GroupQueryExtensions;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.users.UserStatus;

/**
 * QGroup is a Querydsl query type for Group
 */
public class QGroup extends EntityPathBase<Group> {

    private static final long serialVersionUID = -670565427L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * The alias is "group1" rather than the field name group, so queries rendered from this static
     * instance use that alias.
     */
    public static final QGroup group = new QGroup("group1");

    /**
     * The same path typed as QBasicGroup, with identical type, metadata and inits; the shared
     * fields and nameHierarchy() both rely on it.
     */
    public final QBasicGroup _super;

    // inherited
    public final EnumPath<AdminGroupType> adminType;

    protected QConfiguration configuration;

    // inherited
    public final NumberPath<Long> configurationId;

    // inherited
    public final StringPath description;

    // inherited
    public final BooleanPath enabled;

    // inherited
    public final SetPath<GroupProductLog, QGroupProductLog> groupLogs;

    // inherited
    public final NumberPath<Long> id;

    /**
     * Own enum path, not taken from _super, created before the constructor body runs.
     */
    public final EnumPath<UserStatus> initialUserStatus = createEnum("initialUserStatus", UserStatus.class);

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<BasicGroupNature> nature;

    protected QNetwork network;

    public final StringPath productIds;

    public final SetPath<Product, QProduct> products;

    /**
     * Own set path, created by a field initialiser with DIRECT2 as the inits for element paths
     * taken from it.
     */
    public final SetPath<User, QUser> users = this.<User, QUser>createSet("users", User.class, QUser.class, PathInits.DIRECT2);

    // inherited
    public final ext.java.lang.QInteger version;

    public QGroup(String variable) {
        this(Group.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QGroup(Path<? extends Group> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QGroup(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QGroup(PathMetadata metadata, PathInits inits) {
        this(Group.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. _super is built first because all of the following
     * assignments read from it, including productIds and products.
     */
    public QGroup(Class<? extends Group> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBasicGroup(type, metadata, inits);
        this.adminType = _super.adminType;
        this.configurationId = _super.configurationId;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.groupLogs = _super.groupLogs;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.nature = _super.nature;
        this.productIds = _super.productIds;
        this.products = _super.products;
        this.version = _super.version;
    }

    /**
     * Returns whatever GroupQueryExtensions.nameHierarchy builds from the QBasicGroup view. _super
     * shares this object's metadata, so the result refers to the same query root as the other
     * paths.
     */
    public StringExpression nameHierarchy() {
        return GroupQueryExtensions.nameHierarchy(_super);
    }

    public QConfiguration configuration() {
        // Lazy: created with forProperty("configuration") on first call. configurationId, copied
        // from _super, is a separate path that needs no call to this method.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QNetwork network() {
        // Same lazy pattern as configuration(); the constructor never sets network.
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}

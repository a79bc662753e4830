/*
 * Describes GroupSet as a Querydsl path so queries can name its columns and associations in typed
 * form. Every field GroupSet shares with its parent is taken from a QBasicGroup built over the
 * same type, metadata and init spec, so both objects point at the same property paths. The groups
 * set is declared here, and the configuration and network joins are built only on first request.
 * nameHierarchy hands that parent view to GroupQueryExtensions to get a composite name expression.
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

/**
 * QGroupSet is a Querydsl query type for GroupSet
 */
public class QGroupSet extends EntityPathBase<GroupSet> {

    private static final long serialVersionUID = -921659051L;

    /**
     * Init spec used when a constructor gets no explicit one; the other constructors either pass
     * it down or let PathInits.getFor choose from it based on where the metadata sits.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance whose variable name is groupSet, usable as the default alias in
     * queries.
     */
    public static final QGroupSet groupSet = new QGroupSet("groupSet");

    /**
     * Parent-type view holding the same metadata as this object, so its paths and the aliases
     * below refer to the same properties.
     */
    public final QBasicGroup _super;

    // inherited
    public final EnumPath<AdminGroupType> adminType;

    /**
     * Stays null after construction and is filled only by configuration(), so reading the field
     * directly can give null.
     */
    protected QConfiguration configuration;

    // inherited
    public final NumberPath<Long> configurationId;

    // inherited
    public final StringPath description;

    // inherited
    public final BooleanPath enabled;

    /**
     * Declared on this class rather than copied from the parent, with DIRECT2 passed as the init
     * spec for the element path.
     */
    public final SetPath<UserGroup, QUserGroup> groups = this.<UserGroup, QUserGroup>createSet("groups", UserGroup.class, QUserGroup.class, PathInits.DIRECT2);

    // inherited
    public final SetPath<GroupProductLog, QGroupProductLog> groupLogs;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<BasicGroupNature> nature;

    protected QNetwork network;

    // inherited
    public final StringPath productIds;

    // inherited
    public final SetPath<Product, QProduct> products;

    // inherited
    public final ext.java.lang.QInteger version;

    public QGroupSet(String variable) {
        this(GroupSet.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QGroupSet(Path<? extends GroupSet> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QGroupSet(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QGroupSet(PathMetadata metadata, PathInits inits) {
        this(GroupSet.class, metadata, inits);
    }

    public QGroupSet(Class<? extends GroupSet> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the assignments below, since each of them reads a path from _super.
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

    public StringExpression nameHierarchy() {
        return GroupQueryExtensions.nameHierarchy(_super);
    }

    public QConfiguration configuration() {
        if (configuration == null) {
            // Later calls reuse this cached path; it is rooted at this object's configuration
            // property and gets no init spec of its own.
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}

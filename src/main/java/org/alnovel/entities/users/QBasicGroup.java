/*
 * Describes BasicGroup as a Querydsl path for group queries. Description, id, internal name and
 * name come from a QConfigurationEntity view sharing this path, and version is re-wrapped. The
 * group's own columns, the groupLogs and products sets, and the configuration and network
 * associations are declared here. The associations are built in the constructor when the inits
 * include them, and otherwise lazily by their accessors. nameHierarchy() adds a derived string
 * expression that comes from GroupQueryExtensions.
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

import org.alnovel.entities.utils.queryextensions.GroupQueryExtensions;

/**
 * QBasicGroup is a Querydsl query type for BasicGroup
 */
public class QBasicGroup extends EntityPathBase<BasicGroup> {

    private static final long serialVersionUID = 926726755L;

    /**
     * DIRECT2 lets the root instance create configuration and network in its constructor. Each
     * receives narrower inits for its own associations.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path bound to the variable name "basicGroup". Referring to two groups in one
     * query needs a second instance with another variable name.
     */
    public static final QBasicGroup basicGroup = new QBasicGroup("basicGroup");

    /**
     * Field initializer, so it runs after the EntityPathBase constructor and before the
     * constructor body that copies description, id, internalName and name from it.
     */
    public final org.alnovel.entities.QConfigurationEntity _super = new org.alnovel.entities.QConfigurationEntity(this);

    public final EnumPath<org.alnovel.model.users.groups.AdminGroupType> adminType = createEnum("adminType", org.alnovel.model.users.groups.AdminGroupType.class);

    protected org.alnovel.entities.system.QConfiguration configuration;

    /**
     * A plain numeric column path next to the configuration association. Filters can compare it
     * directly without going through configuration().
     */
    public final NumberPath<Long> configurationId = createNumber("configurationId", Long.class);

    // inherited
    public final StringPath description;

    public final BooleanPath enabled = createBoolean("enabled");

    public final SetPath<GroupProductLog, QGroupProductLog> groupLogs = this.<GroupProductLog, QGroupProductLog>createSet("groupLogs", GroupProductLog.class, QGroupProductLog.class, PathInits.DIRECT2);

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath name;

    public final EnumPath<org.alnovel.model.users.groups.BasicGroupNature> nature = createEnum("nature", org.alnovel.model.users.groups.BasicGroupNature.class);

    protected org.alnovel.entities.system.QNetwork network;

    public final StringPath productIds = createString("productIds");

    /**
     * Element paths this set hands out are QProduct instances built with DIRECT2 inits.
     */
    public final SetPath<Product, QProduct> products = this.<Product, QProduct>createSet("products", Product.class, QProduct.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version;

    public QBasicGroup(String variable) {
        this(BasicGroup.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBasicGroup(Path<? extends BasicGroup> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBasicGroup(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBasicGroup(PathMetadata metadata, PathInits inits) {
        this(BasicGroup.class, metadata, inits);
    }

    /**
     * Only this constructor assigns the final inherited fields, so the other constructors all
     * chain here via this(...).
     */
    public QBasicGroup(Class<? extends BasicGroup> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        // version is a fresh ext.java.lang.QInteger around the parent's version path, unlike the
        // other inherited fields, which are the same objects _super holds.
        this.version = new ext.java.lang.QInteger(_super.version);
        this.configuration = inits.isInitialized("configuration") ? new org.alnovel.entities.system.QConfiguration(forProperty("configuration"), inits.get("configuration")) : null;
        // Example: from the root basicGroup, INITS matches both configuration and network, so both
        // exist right after construction. A nested QBasicGroup built with empty inits leaves both
        // null.
        this.network = inits.isInitialized("network") ? new org.alnovel.entities.system.QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    public StringExpression nameHierarchy() {
        // The expression is produced by GroupQueryExtensions.nameHierarchy with this path as its
        // argument. It is therefore tied to whatever variable this instance is bound to, and a new
        // one is built on every call.
        return GroupQueryExtensions.nameHierarchy(this);
    }

    public org.alnovel.entities.system.QConfiguration configuration() {
        // Returns the eagerly built path when there is one. Otherwise it creates the path once
        // from the "configuration" property and caches it.
        if (configuration == null) {
            configuration = new org.alnovel.entities.system.QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}

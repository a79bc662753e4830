/*
 * Describes the AdminGroup entity as Querydsl paths so queries can refer to its properties with
 * type checking. Properties shared with groups in general come from a QGroup built over the same
 * type, metadata and inits, so both objects hold the same path instances. The admin-only
 * properties are created on this path itself. The to-one associations adminProduct, configuration
 * and network are not built in the constructor: each accessor creates its child path on first use
 * and caches it. Every constructor leads into the three-argument one, which must build _super
 * before it copies any inherited path out of it.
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
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.users.UserStatus;

/**
 * QAdminGroup is a Querydsl query type for AdminGroup
 */
@SuppressWarnings("all")
public class QAdminGroup extends EntityPathBase<AdminGroup> {

    /**
     * Serialization identifier for this path class, which is serializable through its Querydsl
     * base types; keep it stable so serialized instances stay readable.
     */
    private static final long serialVersionUID = 1546055621L;

    /**
     * Default init setting, passed directly when the path is made from a variable name; the path
     * and metadata constructors hand it to PathInits.getFor instead.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path whose query variable is adminGroup; a query that needs the entity twice
     * must create a second instance with another variable name so the aliases differ.
     */
    public static final QAdminGroup adminGroup = new QAdminGroup("adminGroup");

    /**
     * Group-level view of this same path, built in the constructor from this path's own type,
     * metadata and inits; it is the source of every field marked inherited.
     */
    public final QGroup _super;

    /**
     * Stays null until adminProduct() is first called, so read it through that accessor rather
     * than directly.
     */
    protected QAdminProduct adminProduct;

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

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final EnumPath<UserStatus> initialUserStatus;

    //inherited
    public final StringPath internalName;

    /**
     * Inline initializers such as this run after the superclass constructor and before the
     * constructor body, so createBoolean can already attach the property to this path's metadata.
     */
    public final BooleanPath manageScripts = createBoolean("manageScripts");

    /**
     * Set association whose elements are Network entities; each element is queried through a
     * QNetwork path.
     */
    public final SetPath<Network, QNetwork> managedNetworks = this.<Network, QNetwork>createSet("managedNetworks", Network.class, QNetwork.class, PathInits.DIRECT2);

    /**
     * Integer property bound through forProperty, so its metadata names maxManagedNetworks as a
     * child of this path.
     */
    public final ext.java.lang.QInteger maxManagedNetworks = new ext.java.lang.QInteger(forProperty("maxManagedNetworks"));

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<BasicGroupNature> nature;

    protected QNetwork network;

    public final SetPath<Configuration, QConfiguration> possibleParentConfigurations = this.<Configuration, QConfiguration>createSet("possibleParentConfigurations", Configuration.class, QConfiguration.class, PathInits.DIRECT2);

    //inherited
    public final StringPath productIds;

    //inherited
    public final SetPath<Product, QProduct> products;

    //inherited
    public final SetPath<User, QUser> users;

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Root path built from a variable name, with INITS as its init setting.
     */
    public QAdminGroup(String variable) {
        this(AdminGroup.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses the type and metadata of an existing path, which lets a subtype class flow through to
     * the base.
     */
    public QAdminGroup(Path<? extends AdminGroup> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Child path for a parent's property: PathInits.getFor picks the inits from where the metadata
     * sits, with INITS as the starting setting.
     */
    public QAdminGroup(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdminGroup(PathMetadata metadata, PathInits inits) {
        this(AdminGroup.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. The copies below read _super, so _super has to be
     * assigned first; the inherited fields are final and can only be set here, once.
     */
    public QAdminGroup(Class<? extends AdminGroup> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QGroup(type, metadata, inits);
        this.adminType = _super.adminType;
        this.configurationId = _super.configurationId;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.groupLogs = _super.groupLogs;
        this.id = _super.id;
        this.initialUserStatus = _super.initialUserStatus;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.nature = _super.nature;
        this.productIds = _super.productIds;
        this.products = _super.products;
        this.users = _super.users;
        this.version = _super.version;
    }

    /**
     * Builds the adminProduct child path on the first call and stores it, so later calls return
     * the same QAdminProduct instance and aliases stay consistent within a query.
     */
    public QAdminProduct adminProduct() {
        if (adminProduct == null) {
            adminProduct = new QAdminProduct(forProperty("adminProduct"));
        }
        return adminProduct;
    }

    /**
     * Same lazy pattern: configuration is created once, under the property name configuration.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Lazily creates and caches the network child path.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}

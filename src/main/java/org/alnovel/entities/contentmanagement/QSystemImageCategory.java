/*
 * Query paths for SystemImageCategory entities. The base QConfigurationOrderableEntity is built
 * from this instance itself rather than from type, metadata and inits. description, id,
 * internalName and name are its path objects, reused. order and version are instead wrapped in new
 * QInteger objects over the base's paths. isDefault and the two AdminProduct sets are created on
 * this path. network is built in the constructor when inits asks for it, and otherwise on the
 * first call of network().
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationOrderableEntity;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.QAdminProduct;

/**
 * QSystemImageCategory is a Querydsl query type for SystemImageCategory
 */
@SuppressWarnings("serial")
public class QSystemImageCategory extends EntityPathBase<SystemImageCategory> {

    private static final long serialVersionUID = -102030900;

    /**
     * Inits for the String constructor, and the root value PathInits.getFor receives in the other
     * constructors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root path with the variable name systemImageCategory.
     */
    public static final QSystemImageCategory systemImageCategory = new QSystemImageCategory("systemImageCategory");

    /**
     * Constructed from this instance; the inherited description, id, internalName and name fields
     * are its objects.
     */
    public final QConfigurationOrderableEntity _super;

    //inherited
    public final StringPath description;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    public final BooleanPath isDefault;

    /**
     * Set path whose element paths are QAdminProduct, created with DIRECT2 as the inits for those
     * element paths.
     */
    public final SetPath<AdminProduct, QAdminProduct> managedOnProducts;

    //inherited
    public final StringPath name;

    /**
     * Null after construction unless inits covers network; network() fills it otherwise.
     */
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * A separate property from managedOnProducts with the same element types; each is its own set
     * path.
     */
    public final SetPath<AdminProduct, QAdminProduct> visibleOnProducts;

    public QSystemImageCategory(String variable) {
        this(SystemImageCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSystemImageCategory(Path<? extends SystemImageCategory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSystemImageCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSystemImageCategory(PathMetadata metadata, PathInits inits) {
        this(SystemImageCategory.class, metadata, inits);
    }

    /**
     * super(...) comes first because _super is built from this and every create call adds a child
     * of this path; the copies then need _super assigned.
     */
    public QSystemImageCategory(Class<? extends SystemImageCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QConfigurationOrderableEntity(this);
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.isDefault = createBoolean("isDefault");
        this.managedOnProducts = this.<AdminProduct, QAdminProduct>createSet("managedOnProducts", AdminProduct.class, QAdminProduct.class, PathInits.DIRECT2);
        this.name = _super.name;
        // With the DIRECT2 inits of the root instance, network is built here with its nested
        // inits; otherwise it stays null.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        // order and version are new objects over _super.order and _super.version, so unlike
        // description, id, internalName and name they are not the base's own path objects.
        this.order = new ext.java.lang.QInteger(_super.order);
        this.version = new ext.java.lang.QInteger(_super.version);
        this.visibleOnProducts = this.<AdminProduct, QAdminProduct>createSet("visibleOnProducts", AdminProduct.class, QAdminProduct.class, PathInits.DIRECT2);
    }

    /**
     * Creates the network path without nested inits when the constructor did not, then returns the
     * cached object.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}

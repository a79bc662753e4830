/*
 * Builds typed query paths for VoucherCategory. Its name, description, internal name, order, id
 * and version come from a ConfigurationOrderableEntity path that shares this path's metadata.
 * Images are exposed as a set path. The network association is created in the constructor when
 * PathInits includes it, and lazily through network() otherwise.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationOrderableEntity;
import org.alnovel.entities.system.QNetwork;

/**
 * QVoucherCategory is a Querydsl query type for VoucherCategory
 */
public class QVoucherCategory extends EntityPathBase<VoucherCategory> {

    private static final long serialVersionUID = 1658472120L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QVoucherCategory voucherCategory = new QVoucherCategory("voucherCategory");

    /**
     * Must stay above the inherited fields, because their initializers read from it in declaration
     * order.
     */
    public final QConfigurationOrderableEntity _super = new QConfigurationOrderableEntity(this);

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Element paths of this set are made with PathInits.DIRECT2, so a query can go from a category
     * into its images and on to their direct associations.
     */
    public final SetPath<VoucherCategoryImage, QVoucherCategoryImage> images = this.<VoucherCategoryImage, QVoucherCategoryImage>createSet("images", VoucherCategoryImage.class, QVoucherCategoryImage.class, PathInits.DIRECT2);

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QVoucherCategory(String variable) {
        this(VoucherCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherCategory(Path<? extends VoucherCategory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherCategory(PathMetadata metadata, PathInits inits) {
        this(VoucherCategory.class, metadata, inits);
    }

    public QVoucherCategory(Class<? extends VoucherCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // With the default INITS the network path is built here. It receives inits.get("network"),
        // the nested part of the setting, which limits how deep its own associations go.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Returns the eagerly built path if there is one. Otherwise creates one with the
     * single-argument constructor and keeps it for later calls.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}

/*
 * Builds typed Querydsl paths for OrderProduct so queries can name its properties and joins
 * without strings. The scalar paths are created once per instance from forProperty. The id and
 * version paths are the ones held by the QBaseEntity built over this same path. The order and
 * product paths are created by order() and product() on their first call. Each constructor ends in
 * the last one, which hands the entity class, path metadata and init settings to EntityPathBase.
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.model.marketplace.webshoporders.QuantityAdjustment;

/**
 * QOrderProduct is a Querydsl query type for OrderProduct
 */
@SuppressWarnings("all")
public class QOrderProduct extends EntityPathBase<OrderProduct> {

    private static final long serialVersionUID = 1260832152L;

    /**
     * Default init settings; the Path and PathMetadata constructors pass them through
     * PathInits.getFor along with the metadata of the path being built.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path whose variable name is orderProduct, usable directly as a query alias.
     */
    public static final QOrderProduct orderProduct = new QOrderProduct("orderProduct");

    /**
     * Base-entity path over this same metadata, so id and version below refer to the same objects
     * as _super.id and _super.version.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QOrder order;

    public final ext.java.math.QBigDecimal price = new ext.java.math.QBigDecimal(forProperty("price"));

    protected QAdWebShop product;

    public final ext.java.lang.QInteger productIndex = new ext.java.lang.QInteger(forProperty("productIndex"));

    public final ext.java.math.QBigDecimal quantity = new ext.java.math.QBigDecimal(forProperty("quantity"));

    public final EnumPath<QuantityAdjustment> quantityAdjustment = createEnum("quantityAdjustment", QuantityAdjustment.class);

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public QOrderProduct(String variable) {
        this(OrderProduct.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOrderProduct(Path<? extends OrderProduct> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOrderProduct(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOrderProduct(PathMetadata metadata, PathInits inits) {
        this(OrderProduct.class, metadata, inits);
    }

    public QOrderProduct(Class<? extends OrderProduct> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Creates the order path on the first call and stores it in the field, so later calls on this
     * instance return the same path object.
     */
    public QOrder order() {
        if (order == null) {
            order = new QOrder(forProperty("order"));
        }
        return order;
    }

    public QAdWebShop product() {
        if (product == null) {
            product = new QAdWebShop(forProperty("product"));
        }
        return product;
    }

}

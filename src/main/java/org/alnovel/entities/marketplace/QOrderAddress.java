/*
 * A Querydsl path type for building type-safe queries on OrderAddress. The inherited address
 * properties are not created here; they are copied from a QAddress built on the same type,
 * metadata and inits, so both expose the same path objects. The order association is created only
 * on the first call to order(). The static orderAddress instance is a ready-made query variable.
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.users.QAddress;

/**
 * QOrderAddress is a Querydsl query type for OrderAddress
 */
@SuppressWarnings("all")
public class QOrderAddress extends EntityPathBase<OrderAddress> {

    private static final long serialVersionUID = 753798097L;

    /**
     * Default inits used by the variable constructor. The path and metadata constructors pass them
     * through PathInits.getFor for their metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOrderAddress orderAddress = new QOrderAddress("orderAddress");

    public final QAddress _super;

    //inherited
    public final StringPath addressLine1;

    //inherited
    public final StringPath addressLine2;

    //inherited
    public final StringPath buildingNumber;

    //inherited
    public final StringPath city;

    //inherited
    public final StringPath complement;

    //inherited
    public final StringPath country;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath neighborhood;

    /**
     * Stays null until order() is first called.
     */
    protected QOrder order;

    //inherited
    public final StringPath poBox;

    //inherited
    public final StringPath region;

    //inherited
    public final StringPath street;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final StringPath zip;

    public QOrderAddress(String variable) {
        this(OrderAddress.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOrderAddress(Path<? extends OrderAddress> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOrderAddress(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOrderAddress(PathMetadata metadata, PathInits inits) {
        this(OrderAddress.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. _super must be built first, because each final field
     * below copies its path from it.
     */
    public QOrderAddress(Class<? extends OrderAddress> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QAddress(type, metadata, inits);
        this.addressLine1 = _super.addressLine1;
        this.addressLine2 = _super.addressLine2;
        this.buildingNumber = _super.buildingNumber;
        this.city = _super.city;
        this.complement = _super.complement;
        this.country = _super.country;
        this.id = _super.id;
        this.neighborhood = _super.neighborhood;
        this.poBox = _super.poBox;
        this.region = _super.region;
        this.street = _super.street;
        this.version = _super.version;
        this.zip = _super.zip;
    }

    /**
     * The first call creates a QOrder under the order property and caches it, and later calls
     * return that same instance.
     */
    public QOrder order() {
        if (order == null) {
            order = new QOrder(forProperty("order"));
        }
        return order;
    }

}

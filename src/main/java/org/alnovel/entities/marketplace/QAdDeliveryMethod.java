/*
 * Builds type-safe query paths over AdDeliveryMethod entities for Querydsl queries. Each instance
 * is rooted at a PathMetadata, either a query variable or a parent property, and each field is a
 * child path under that root, so a predicate such as adDeliveryMethod.enabled.isTrue() names a
 * column without strings. Id and name come from the QNamedEntity view held in _super. The five
 * relation paths are built by the full constructor when the PathInits select them; otherwise their
 * accessor methods create them on first use.
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNamedEntity;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserAddress;
import org.alnovel.entities.utils.QTimeInterval;

/**
 * QAdDeliveryMethod is a Querydsl query type for AdDeliveryMethod
 */
public class QAdDeliveryMethod extends EntityPathBase<AdDeliveryMethod> {

    private static final long serialVersionUID = 265072647L;

    /**
     * Default init spec for new roots: DIRECT2 makes the constructor build direct child paths and
     * their children. It must be declared before the static instance below, because static fields
     * initialize in textual order and that instance's constructor reads INITS.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path with the query variable "adDeliveryMethod". A query that uses this entity
     * twice, as in a self-join, needs a second instance built with another variable name.
     */
    public static final QAdDeliveryMethod adDeliveryMethod = new QAdDeliveryMethod("adDeliveryMethod");

    /**
     * Must stay above id and name, which read from it during field initialization. If it were
     * moved below them, _super would still be null there and construction would fail.
     */
    public final QNamedEntity _super = new QNamedEntity(this);

    /**
     * The constructor leaves this null unless inits selects "address", so read it through
     * address().
     */
    protected QUserAddress address;

    public final EnumPath<org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodChargeType> chargeType = createEnum(
            "chargeType",
            org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodChargeType.class);

    public final ext.java.util.QDate creationDate = new ext.java.util.QDate(forProperty("creationDate"));

    protected QCurrency currency;

    public final EnumPath<org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodType> deliveryType = createEnum(
            "deliveryType",
            org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodType.class);

    public final StringPath details = createString("details");

    public final BooleanPath enabled = createBoolean("enabled");

    public final NumberPath<Long> id = _super.id;

    protected QTimeInterval maxDeliveryTime;

    protected QTimeInterval minDeliveryTime;

    public final StringPath name = _super.name;

    protected QUser owner;

    public final ext.java.math.QBigDecimal price = new ext.java.math.QBigDecimal(forProperty("price"));

    public final BooleanPath removedFromOwner = createBoolean("removedFromOwner");

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QAdDeliveryMethod(String variable) {
        this(AdDeliveryMethod.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdDeliveryMethod(Path<? extends AdDeliveryMethod> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdDeliveryMethod(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdDeliveryMethod(PathMetadata metadata, PathInits inits) {
        this(AdDeliveryMethod.class, metadata, inits);
    }

    /**
     * The other constructors only work out type, metadata and inits and then delegate here. Each
     * relation path gets its own nested inits from inits.get, so path creation stops at the depth
     * the spec allows instead of following every relation. The two time intervals take no inits
     * argument.
     */
    public QAdDeliveryMethod(Class<? extends AdDeliveryMethod> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.address = inits.isInitialized("address") ? new QUserAddress(forProperty("address"), inits.get("address")) : null;
        this.currency = inits.isInitialized("currency") ? new QCurrency(forProperty("currency"), inits.get("currency")) : null;
        this.maxDeliveryTime = inits.isInitialized("maxDeliveryTime") ? new QTimeInterval(forProperty("maxDeliveryTime")) : null;
        this.minDeliveryTime = inits.isInitialized("minDeliveryTime") ? new QTimeInterval(forProperty("minDeliveryTime")) : null;
        this.owner = inits.isInitialized("owner") ? new QUser(forProperty("owner"), inits.get("owner")) : null;
    }

    /**
     * Returns the path built by the constructor if there is one. Otherwise it builds the path once
     * from forProperty("address") and caches it, so repeated calls return the same object.
     */
    public QUserAddress address() {
        if (address == null) {
            address = new QUserAddress(forProperty("address"));
        }
        return address;
    }

    public QCurrency currency() {
        if (currency == null) {
            currency = new QCurrency(forProperty("currency"));
        }
        return currency;
    }

    public QTimeInterval maxDeliveryTime() {
        if (maxDeliveryTime == null) {
            maxDeliveryTime = new QTimeInterval(forProperty("maxDeliveryTime"));
        }
        return maxDeliveryTime;
    }

    public QTimeInterval minDeliveryTime() {
        if (minDeliveryTime == null) {
            minDeliveryTime = new QTimeInterval(forProperty("minDeliveryTime"));
        }
        return minDeliveryTime;
    }

    public QUser owner() {
        if (owner == null) {
            owner = new QUser(forProperty("owner"));
        }
        return owner;
    }

}

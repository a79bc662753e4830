/*
 * Describes the Order entity's properties as typed Querydsl paths for type-checked order queries.
 * The constructor creates the simple, date, amount and collection paths from this path's metadata
 * and takes id and version from a QBaseEntity view over the same path. It then builds the nine
 * single-valued associations, such as buyer, seller, payment and network, only where the PathInits
 * allow. Associations left null are built and cached on the first call to their accessor methods,
 * so they are reached through those methods rather than through the protected fields.
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.banking.QPayment;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodType;
import org.alnovel.model.marketplace.webshoporders.OrderStatus;

/**
 * QOrder is a Querydsl query type for Order
 */
public class QOrder extends EntityPathBase<Order> {

    private static final long serialVersionUID = 1655118751L;

    /**
     * Root inits: associations of a root order path are created eagerly up to two levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * The alias is order1 rather than order, since order is a reserved word in JPQL; queries built
     * from this instance use order1 as the entity alias.
     */
    public static final QOrder order = new QOrder("order1");

    /**
     * Field initializer, so it exists before the constructor reads _super.id and _super.version.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * buyer, createdBy and seller are three separate QUser paths over different properties, so a
     * query can filter on each role independently.
     */
    protected QUser buyer;

    protected QUser createdBy;

    public final QDate creationDate;

    protected QCurrency currency;

    public final SetPath<OrderAddress, QOrderAddress> deliveryAddresses;

    public final BooleanPath deliveryConfirm;

    public final StringPath deliveryMethodName;

    public final QBigDecimal deliveryPrice;

    public final EnumPath<AdDeliveryMethodType> deliveryType;

    public final QDate finishDate;

    //inherited
    public final NumberPath<Long> id;

    public final ListPath<OrderLog, QOrderLog> logs;

    /**
     * minDeliveryTime and maxDeliveryTime are QTimeInterval paths built without child inits,
     * unlike the entity associations.
     */
    protected QTimeInterval maxDeliveryTime;

    protected QTimeInterval minDeliveryTime;

    protected QNetwork network;

    public final StringPath number;

    protected QPayment payment;

    protected QPaymentTransferType paymentType;

    public final BooleanPath pendingByAdmin;

    public final ListPath<OrderProduct, QOrderProduct> products;

    public final StringPath remarks;

    public final BooleanPath sale;

    protected QUser seller;

    public final BooleanPath showDoneMsg;

    public final EnumPath<OrderStatus> status;

    public final BooleanPath stockUpdated;

    /**
     * total and deliveryPrice are separate amount paths; nothing here ties total to the products
     * or to the delivery price.
     */
    public final QBigDecimal total;

    public final QDate updatedDate;

    //inherited
    public final ext.java.lang.QInteger version;

    public QOrder(String variable) {
        this(Order.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOrder(Path<? extends Order> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOrder(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOrder(PathMetadata metadata, PathInits inits) {
        this(Order.class, metadata, inits);
    }

    public QOrder(Class<? extends Order> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.creationDate = new QDate(forProperty("creationDate"));
        this.deliveryAddresses = createSet("deliveryAddresses", OrderAddress.class, QOrderAddress.class, PathInits.DIRECT2);
        this.deliveryConfirm = createBoolean("deliveryConfirm");
        this.deliveryMethodName = createString("deliveryMethodName");
        this.deliveryPrice = new QBigDecimal(forProperty("deliveryPrice"));
        this.deliveryType = createEnum("deliveryType", AdDeliveryMethodType.class);
        this.finishDate = new QDate(forProperty("finishDate"));
        this.id = _super.id;
        // The explicit type arguments fix the element types of the list path; logs and products
        // are lists, while deliveryAddresses is a set.
        this.logs = this.<OrderLog, QOrderLog>createList("logs", OrderLog.class, QOrderLog.class, PathInits.DIRECT2);
        this.number = createString("number");
        this.pendingByAdmin = createBoolean("pendingByAdmin");
        this.products = this.<OrderProduct, QOrderProduct>createList("products", OrderProduct.class, QOrderProduct.class, PathInits.DIRECT2);
        this.remarks = createString("remarks");
        this.sale = createBoolean("sale");
        this.showDoneMsg = createBoolean("showDoneMsg");
        this.status = createEnum("status", OrderStatus.class);
        this.stockUpdated = createBoolean("stockUpdated");
        this.total = new QBigDecimal(forProperty("total"));
        this.updatedDate = new QDate(forProperty("updatedDate"));
        // Built from the parent's version path, so it refers to the same property.
        this.version = new ext.java.lang.QInteger(_super.version);
        // Each association is built here only when isInitialized allows it; entity associations
        // also receive inits.get for their own property, so the remaining depth carries down,
        // while the two time intervals get no child inits.
        this.buyer = inits.isInitialized("buyer") ? new QUser(forProperty("buyer"), inits.get("buyer")) : null;
        this.createdBy = inits.isInitialized("createdBy") ? new QUser(forProperty("createdBy"), inits.get("createdBy")) : null;
        this.currency = inits.isInitialized("currency") ? new QCurrency(forProperty("currency"), inits.get("currency")) : null;
        this.maxDeliveryTime = inits.isInitialized("maxDeliveryTime") ? new QTimeInterval(forProperty("maxDeliveryTime")) : null;
        this.minDeliveryTime = inits.isInitialized("minDeliveryTime") ? new QTimeInterval(forProperty("minDeliveryTime")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.payment = inits.isInitialized("payment") ? new QPayment(forProperty("payment"), inits.get("payment")) : null;
        this.paymentType = inits.isInitialized("paymentType") ? new QPaymentTransferType(forProperty("paymentType"), inits.get("paymentType")) : null;
        this.seller = inits.isInitialized("seller") ? new QUser(forProperty("seller"), inits.get("seller")) : null;
    }

    /**
     * Returns the constructor-built path if there is one; otherwise it creates one with the
     * one-argument QUser constructor and caches it; createdBy() and seller() follow the same
     * pattern.
     */
    public QUser buyer() {
        if (buyer == null) {
            buyer = new QUser(forProperty("buyer"));
        }
        return buyer;
    }

    public QUser createdBy() {
        if (createdBy == null) {
            createdBy = new QUser(forProperty("createdBy"));
        }
        return createdBy;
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

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * The QPayment built here is cached, so repeated calls return the same object, and expressions
     * built from it share one path instance.
     */
    public QPayment payment() {
        if (payment == null) {
            payment = new QPayment(forProperty("payment"));
        }
        return payment;
    }

    public QPaymentTransferType paymentType() {
        if (paymentType == null) {
            paymentType = new QPaymentTransferType(forProperty("paymentType"));
        }
        return paymentType;
    }

    public QUser seller() {
        if (seller == null) {
            seller = new QUser(forProperty("seller"));
        }
        return seller;
    }

}

/*
 * Builds Querydsl query paths for OrderAmountReservation, reusing QAmountReservation for the
 * amount, date and id paths. The main constructor creates the parent view over the same metadata
 * and copies those three paths. Where the inits mark it as initialized, it also builds the order
 * path right away. The remaining associations are built on first access and then cached.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.marketplace.QOrder;

/**
 * QOrderAmountReservation is a Querydsl query type for OrderAmountReservation
 */
public class QOrderAmountReservation extends EntityPathBase<OrderAmountReservation> {

    private static final long serialVersionUID = 1972218938L;

    /**
     * Root setting PathInits.DIRECT2; under it the constructor finds "order" initialized for the
     * static instance.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOrderAmountReservation orderAmountReservation = new QOrderAmountReservation("orderAmountReservation");

    /**
     * Parent query view sharing this object's type, metadata and inits; amount, date and id are
     * taken from it.
     */
    public final QAmountReservation _super;

    protected QAccount account;

    public final QBigDecimal amount;

    //inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    /**
     * Either set eagerly in the constructor or left null for order() to fill in.
     */
    protected QOrder order;

    protected QTransaction transaction;

    public QOrderAmountReservation(String variable) {
        this(OrderAmountReservation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOrderAmountReservation(Path<? extends OrderAmountReservation> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOrderAmountReservation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOrderAmountReservation(PathMetadata metadata, PathInits inits) {
        this(OrderAmountReservation.class, metadata, inits);
    }

    public QOrderAmountReservation(Class<? extends OrderAmountReservation> type, PathMetadata metadata, PathInits inits) {
        // super stores the metadata that forProperty calls in this constructor rely on.
        super(type, metadata, inits);
        this._super = new QAmountReservation(type, metadata, inits);
        this.amount = _super.amount;
        this.date = _super.date;
        this.id = _super.id;
        // When "order" is initialized, the nested settings inits.get("order") are passed to QOrder
        // so its own paths are prepared; otherwise the field stays null until order() is called.
        this.order = inits.isInitialized("order") ? new QOrder(forProperty("order"), inits.get("order")) : null;
    }

    public QAccount account() {
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

    public QOrder order() {
        // Fallback for inits that left "order" uninitialized; this path is built with the
        // single-argument QOrder constructor instead of the nested inits.
        if (order == null) {
            order = new QOrder(forProperty("order"));
        }
        return order;
    }

    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

}

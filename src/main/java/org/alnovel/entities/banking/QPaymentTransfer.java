/*
 * Describes the properties and associations of a PaymentTransfer so that type-safe Querydsl
 * queries can be built over it, rooted either at the shared static instance or at a variable or
 * path the caller supplies. Every constructor leads into the three-argument one. That constructor
 * builds a QTransfer over the same type, metadata and inits and reuses that object's path fields,
 * so each field marked inherited is the very same path object in both. Associations are created on
 * the first call to their accessor and cached. The one exception is payment, which the constructor
 * builds at once when the init set marks it, passing the nested inits down.
 */
package org.alnovel.entities.banking;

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

/**
 * QPaymentTransfer is a Querydsl query type for PaymentTransfer
 */
public class QPaymentTransfer extends EntityPathBase<PaymentTransfer> {

    /**
     * Fixed value so that serialized instances of this path stay compatible, since Querydsl paths
     * are serializable.
     */
    private static final long serialVersionUID = 1045892349L;

    /**
     * Init set used for root instances; under DIRECT2 the constructor treats payment as
     * initialized and hands its nested inits on to QPayment.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root whose variable is paymentTransfer, so its paths render as paymentTransfer.amount
     * and so on; a query that needs the entity twice must construct a second instance with another
     * variable name.
     */
    public static final QPaymentTransfer paymentTransfer = new QPaymentTransfer("paymentTransfer");

    public final QTransfer _super;

    // inherited
    public final ext.java.math.QBigDecimal amount;

    /**
     * Null until chargedBackBy() first runs, because the constructor never sets it; from, parent,
     * to, transaction and type follow the same rule, so read them through their accessors.
     */
    protected QChargebackTransfer chargedBackBy;

    // inherited
    public final ListPath<Transfer, QTransfer> children;

    // inherited
    public final ext.java.util.QDate date;

    // inherited
    public final ext.java.util.QDate emissionDate;

    // inherited
    public final ext.java.util.QDate expirationDate;

    protected QAccount from;

    // inherited
    public final NumberPath<Long> fromId;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final EnumPath<org.alnovel.model.banking.transfers.TransferNature> nature;

    protected QTransfer parent;

    protected QPayment payment;

    // inherited
    public final BooleanPath pendingNotification;

    // inherited
    public final SetPath<TransferTransferStatusFlow, org.alnovel.entities.banking.QTransferTransferStatusFlow> statuses;

    protected QAccount to;

    // inherited
    public final NumberPath<Long> toId;

    protected QTransaction transaction;

    // inherited
    public final StringPath transactionNumber;

    /**
     * Created on this object with createEnum rather than copied from _super, so it is a different
     * path from nature even though both are typed to TransferNature.
     */
    public final EnumPath<org.alnovel.model.banking.transfers.TransferNature> transferNature = createEnum("transferNature", org.alnovel.model.banking.transfers.TransferNature.class);

    protected QTransferType type;

    public QPaymentTransfer(String variable) {
        // Starts a root path named by variable and applies INITS directly.
        this((Class<? extends PaymentTransfer>) PaymentTransfer.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPaymentTransfer(Path<? extends PaymentTransfer> path) {
        // Keeps the given path's type and metadata so the new object addresses the same
        // expression; PathInits.getFor picks the init set for that metadata, with INITS as the
        // base.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPaymentTransfer(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPaymentTransfer(PathMetadata metadata, PathInits inits) {
        this(PaymentTransfer.class, metadata, inits);
    }

    public QPaymentTransfer(Class<? extends PaymentTransfer> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built on identical metadata so its fields name the same properties; the assignments
        // below reuse them instead of creating duplicate paths.
        this._super = new QTransfer(type, metadata, inits);
        this.amount = _super.amount;
        this.children = _super.children;
        this.date = _super.date;
        this.emissionDate = _super.emissionDate;
        this.expirationDate = _super.expirationDate;
        this.fromId = _super.fromId;
        this.id = _super.id;
        this.nature = _super.nature;
        // The only association built here; when the init set does not mark payment it stays null
        // and payment() builds it later, with no nested inits passed.
        this.payment = inits.isInitialized("payment") ? new QPayment(forProperty("payment"), inits.get("payment")) : null;
        this.pendingNotification = _super.pendingNotification;
        this.statuses = _super.statuses;
        this.toId = _super.toId;
        this.transactionNumber = _super.transactionNumber;
    }

    public QChargebackTransfer chargedBackBy() {
        // The first call creates the child path paymentTransfer.chargedBackBy (under the shared
        // root) and caches it, so later calls return the same object.
        if (chargedBackBy == null) {
            chargedBackBy = new QChargebackTransfer(forProperty("chargedBackBy"));
        }
        return chargedBackBy;
    }

    public QAccount from() {
        if (from == null) {
            from = new QAccount(forProperty("from"));
        }
        return from;
    }

    public QTransfer parent() {
        if (parent == null) {
            parent = new QTransfer(forProperty("parent"));
        }
        return parent;
    }

    public QPayment payment() {
        if (payment == null) {
            payment = new QPayment(forProperty("payment"));
        }
        return payment;
    }

    public QAccount to() {
        if (to == null) {
            to = new QAccount(forProperty("to"));
        }
        return to;
    }

    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

    public QTransferType type() {
        if (type == null) {
            type = new QTransferType(forProperty("type"));
        }
        return type;
    }

}

/*
 * Describes the VoucherTransactionAmountReservation entity as a Querydsl path. The main
 * constructor wraps a QAmountReservation over the same type, metadata and inits, and copies its
 * amount, date and id paths. Of the three association paths, only voucherTransaction can be
 * created eagerly, and only when inits name it. The account and transaction paths are created
 * solely by their accessors on first use. The voucherTransaction path leads back to
 * QVoucherTransaction, whose amountReservations set uses this class for its elements.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QVoucherTransactionAmountReservation is a Querydsl query type for VoucherTransactionAmountReservation
 */
@SuppressWarnings("all")
public class QVoucherTransactionAmountReservation extends EntityPathBase<VoucherTransactionAmountReservation> {

    private static final long serialVersionUID = -1660771888L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root path with the alias "voucherTransactionAmountReservation", built with DIRECT2 inits, so
     * voucherTransaction is created eagerly.
     */
    public static final QVoucherTransactionAmountReservation voucherTransactionAmountReservation = new QVoucherTransactionAmountReservation("voucherTransactionAmountReservation");

    /**
     * _super receives the same arguments as this object, so its amount, date and id name the same
     * properties on this alias.
     */
    public final org.alnovel.entities.banking.QAmountReservation _super;

    protected QAccount account;

    // inherited
    public final ext.java.math.QBigDecimal amount;

    // inherited
    public final ext.java.util.QDate date;

    // inherited
    public final NumberPath<Long> id;

    protected QTransaction transaction;

    protected QVoucherTransaction voucherTransaction;

    public QVoucherTransactionAmountReservation(String variable) {
        this(VoucherTransactionAmountReservation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherTransactionAmountReservation(Path<? extends VoucherTransactionAmountReservation> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherTransactionAmountReservation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherTransactionAmountReservation(PathMetadata metadata, PathInits inits) {
        this(VoucherTransactionAmountReservation.class, metadata, inits);
    }

    public QVoucherTransactionAmountReservation(Class<? extends VoucherTransactionAmountReservation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new org.alnovel.entities.banking.QAmountReservation(type, metadata, inits);
        this.amount = _super.amount;
        this.date = _super.date;
        this.id = _super.id;
        // Under DIRECT2 on a root variable, the nested QVoucherTransaction is built with
        // inits.get("voucherTransaction"). That is what lets its own associations be built eagerly
        // one level further down.
        this.voucherTransaction = inits.isInitialized("voucherTransaction") ? new QVoucherTransaction(forProperty("voucherTransaction"), inits.get("voucherTransaction")) : null;
    }

    /**
     * The constructor never sets account, so this accessor is the only place it is created; later
     * calls return the cached object. transaction() below follows the same rule.
     */
    public QAccount account() {
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

    public QVoucherTransaction voucherTransaction() {
        if (voucherTransaction == null) {
            voucherTransaction = new QVoucherTransaction(forProperty("voucherTransaction"));
        }
        return voucherTransaction;
    }

}

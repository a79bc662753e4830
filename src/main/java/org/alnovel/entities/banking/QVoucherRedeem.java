/*
 * Querydsl query type for a voucher redemption. It builds a voucher transaction query type on the
 * same path and takes amount, amount reservations, date, id and transaction id from it, and
 * declares the nature path itself. Unlike the other query types here, its constructor never builds
 * any relation: by, chargedBackBy, transaction, user and voucher stay null until their accessors
 * create and keep them.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

/**
 * QVoucherRedeem is a Querydsl query type for VoucherRedeem
 */
public class QVoucherRedeem extends EntityPathBase<VoucherRedeem> {

    private static final long serialVersionUID = -1911985706L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QVoucherRedeem voucherRedeem = new QVoucherRedeem("voucherRedeem");

    /**
     * Assigned in the constructor with the same type, metadata and inits, so inherited paths
     * resolve as on this path.
     */
    public final org.alnovel.entities.banking.QVoucherTransaction _super;

    //inherited
    public final ext.java.math.QBigDecimal amount;

    //inherited
    public final SetPath<org.alnovel.entities.banking.VoucherTransactionAmountReservation, org.alnovel.entities.banking.QVoucherTransactionAmountReservation> amountReservations;

    /**
     * Never set in the constructor; by() creates it on first use.
     */
    protected org.alnovel.entities.users.QBasicUser by;

    protected org.alnovel.entities.banking.QVoucherChargeback chargedBackBy;

    //inherited
    public final ext.java.util.QDate date;

    //inherited
    public final NumberPath<Long> id;

    /**
     * Declared here rather than taken from _super, so it is created on this path directly.
     */
    public final EnumPath<org.alnovel.model.banking.vouchers.VoucherTransactionNature> nature = createEnum("nature", org.alnovel.model.banking.vouchers.VoucherTransactionNature.class);

    /**
     * Relation path typed as an internal transaction, distinct from the numeric transactionId
     * taken from the supertype.
     */
    protected org.alnovel.entities.banking.QInternalTransaction transaction;

    //inherited
    public final NumberPath<Long> transactionId;

    protected org.alnovel.entities.users.QUser user;

    protected org.alnovel.entities.banking.QVoucher voucher;

    public QVoucherRedeem(String variable) {
        this(VoucherRedeem.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherRedeem(Path<? extends VoucherRedeem> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherRedeem(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherRedeem(PathMetadata metadata, PathInits inits) {
        this(VoucherRedeem.class, metadata, inits);
    }

    public QVoucherRedeem(Class<? extends VoucherRedeem> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the assignments below, which all read from it.
        this._super = new org.alnovel.entities.banking.QVoucherTransaction(type, metadata, inits);
        this.amount = _super.amount;
        this.amountReservations = _super.amountReservations;
        this.date = _super.date;
        this.id = _super.id;
        this.transactionId = _super.transactionId;
    }

    /**
     * Creates the path on first call with default inits and stores it.
     */
    public org.alnovel.entities.users.QBasicUser by() {
        if (by == null) {
            by = new org.alnovel.entities.users.QBasicUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Same lazy pattern; the constructor never builds this relation.
     */
    public org.alnovel.entities.banking.QVoucherChargeback chargedBackBy() {
        if (chargedBackBy == null) {
            chargedBackBy = new org.alnovel.entities.banking.QVoucherChargeback(forProperty("chargedBackBy"));
        }
        return chargedBackBy;
    }

    /**
     * Built lazily from the "transaction" property of this path.
     */
    public org.alnovel.entities.banking.QInternalTransaction transaction() {
        if (transaction == null) {
            transaction = new org.alnovel.entities.banking.QInternalTransaction(forProperty("transaction"));
        }
        return transaction;
    }

    /**
     * Lazy like the other relation accessors.
     */
    public org.alnovel.entities.users.QUser user() {
        if (user == null) {
            user = new org.alnovel.entities.users.QUser(forProperty("user"));
        }
        return user;
    }

    /**
     * Lazy like the other relation accessors; the voucher path is created once and then reused.
     */
    public org.alnovel.entities.banking.QVoucher voucher() {
        if (voucher == null) {
            voucher = new org.alnovel.entities.banking.QVoucher(forProperty("voucher"));
        }
        return voucher;
    }

}

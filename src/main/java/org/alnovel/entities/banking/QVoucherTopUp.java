/*
 * Describes the VoucherTopUp entity as a Querydsl path, so queries can refer to its columns and
 * associations as typed expressions. Every constructor ends in the five-argument one. That
 * constructor builds a QVoucherTransaction over the same type, metadata and inits, then reuses its
 * amount, reservation set, date, id and transactionId paths, so those expressions are identical to
 * the parent view's. The by, chargedBackBy, transaction, user and voucher paths are never built in
 * the constructor: each stays null until its accessor is first called, which creates it and keeps
 * it in the field.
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
 * QVoucherTopUp is a Querydsl query type for VoucherTopUp
 */
@SuppressWarnings("all")
public class QVoucherTopUp extends EntityPathBase<VoucherTopUp> {

    private static final long serialVersionUID = 771763030L;

    /**
     * INITS only applies when a constructor is not handed inits; DIRECT2 lets nested entity paths
     * be built two property levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path with the alias "voucherTopUp". A query that needs two top-ups at once must
     * build a second instance through the String constructor so the two aliases differ.
     */
    public static final QVoucherTopUp voucherTopUp = new QVoucherTopUp("voucherTopUp");

    /**
     * Because _super gets the same type, metadata and inits as this object, its paths resolve to
     * the same properties of this same alias.
     */
    public final org.alnovel.entities.banking.QVoucherTransaction _super;

    public final ext.java.math.QBigDecimal amount;

    // inherited
    public final SetPath<org.alnovel.entities.banking.VoucherTransactionAmountReservation, org.alnovel.entities.banking.QVoucherTransactionAmountReservation> amountReservations;

    protected org.alnovel.entities.users.QBasicUser by;

    protected org.alnovel.entities.banking.QVoucherChargeback chargedBackBy;

    // inherited
    public final ext.java.util.QDate date;

    // inherited
    public final NumberPath<Long> id;

    /**
     * Unlike the copied fields, nature is created here directly from this path rather than taken
     * from _super.
     */
    public final EnumPath<org.alnovel.model.banking.vouchers.VoucherTransactionNature> nature = createEnum("nature", org.alnovel.model.banking.vouchers.VoucherTransactionNature.class);

    // inherited
    public final NumberPath<Long> transactionId;

    protected QInternalTransaction transaction;

    protected org.alnovel.entities.users.QUser user;

    protected org.alnovel.entities.banking.QVoucher voucher;

    public QVoucherTopUp(String variable) {
        this(VoucherTopUp.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherTopUp(Path<? extends VoucherTopUp> path) {
        // Takes the type and metadata of an existing path. PathInits.getFor chooses the init depth
        // from where that metadata sits, starting from INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherTopUp(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherTopUp(PathMetadata metadata, PathInits inits) {
        this(VoucherTopUp.class, metadata, inits);
    }

    public QVoucherTopUp(Class<? extends VoucherTopUp> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new org.alnovel.entities.banking.QVoucherTransaction(type, metadata, inits);
        this.amount = _super.amount;
        this.amountReservations = _super.amountReservations;
        this.date = _super.date;
        this.id = _super.id;
        this.transactionId = _super.transactionId;
    }

    /**
     * Uses the one-argument QBasicUser constructor, so the user path gets default inits derived
     * from its own metadata, not this object's inits. The same holds for the other four accessors
     * below.
     */
    public org.alnovel.entities.users.QBasicUser by() {
        if (by == null) {
            by = new org.alnovel.entities.users.QBasicUser(forProperty("by"));
        }
        return by;
    }

    public org.alnovel.entities.banking.QVoucherChargeback chargedBackBy() {
        if (chargedBackBy == null) {
            chargedBackBy = new org.alnovel.entities.banking.QVoucherChargeback(forProperty("chargedBackBy"));
        }
        return chargedBackBy;
    }

    public QInternalTransaction transaction() {
        if (transaction == null) {
            transaction = new QInternalTransaction(forProperty("transaction"));
        }
        return transaction;
    }

    public org.alnovel.entities.users.QUser user() {
        if (user == null) {
            user = new org.alnovel.entities.users.QUser(forProperty("user"));
        }
        return user;
    }

    public org.alnovel.entities.banking.QVoucher voucher() {
        if (voucher == null) {
            voucher = new org.alnovel.entities.banking.QVoucher(forProperty("voucher"));
        }
        return voucher;
    }

}

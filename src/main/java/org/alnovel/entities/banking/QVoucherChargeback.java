/*
 * Builds typed query paths for VoucherChargeback, a subtype of voucher transaction with a
 * chargebackOf link to a transaction and a chargedBackBy link to another chargeback. The main
 * constructor creates _super as a VoucherTransaction path over the same type, metadata and inits.
 * It copies amount, amountReservations, date, id, nature and transactionId from _super and eagerly
 * initializes only chargebackOf. The by, chargedBackBy, transaction, user and voucher paths are
 * built only by their accessors, which create them on the first call and keep them.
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

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QUser;
import org.alnovel.model.banking.vouchers.VoucherTransactionNature;

/**
 * QVoucherChargeback is a Querydsl query type for VoucherChargeback
 */
public class QVoucherChargeback extends EntityPathBase<VoucherChargeback> {

    private static final long serialVersionUID = 480817365L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QVoucherChargeback voucherChargeback = new QVoucherChargeback("voucherChargeback");

    /**
     * Set in the constructor, so every inherited field that copies from it must be assigned after
     * it.
     */
    public final QVoucherTransaction _super;

    //inherited
    public final QBigDecimal amount;

    //inherited
    public final SetPath<VoucherTransactionAmountReservation, QVoucherTransactionAmountReservation> amountReservations;

    protected QBasicUser by;

    /**
     * The one association the constructor may build eagerly. All the others wait for their
     * accessors.
     */
    protected QVoucherTransaction chargebackOf;

    /**
     * Has this same class as its type. The constructor never builds it, so creating a chargeback
     * path does not create another one.
     */
    protected QVoucherChargeback chargedBackBy;

    //inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final EnumPath<VoucherTransactionNature> nature;

    protected QInternalTransaction transaction;

    //inherited
    public final NumberPath<Long> transactionId;

    protected QUser user;

    protected QVoucher voucher;

    public QVoucherChargeback(String variable) {
        this(VoucherChargeback.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherChargeback(Path<? extends VoucherChargeback> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherChargeback(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherChargeback(PathMetadata metadata, PathInits inits) {
        this(VoucherChargeback.class, metadata, inits);
    }

    public QVoucherChargeback(Class<? extends VoucherChargeback> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super shares this path's metadata, so the copied properties resolve against the same
        // alias as this path.
        this._super = new QVoucherTransaction(type, metadata, inits);
        this.amount = _super.amount;
        this.amountReservations = _super.amountReservations;
        // The child receives inits.get("chargebackOf"), the nested part of the setting, so its own
        // associations are built only as deep as that setting allows.
        this.chargebackOf = inits.isInitialized("chargebackOf") ? new QVoucherTransaction(forProperty("chargebackOf"), inits.get("chargebackOf")) : null;
        this.date = _super.date;
        this.id = _super.id;
        this.nature = _super.nature;
        this.transactionId = _super.transactionId;
    }

    /**
     * The constructor never sets by, so the first call always creates the path and later calls
     * return the stored one.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    public QVoucherTransaction chargebackOf() {
        if (chargebackOf == null) {
            chargebackOf = new QVoucherTransaction(forProperty("chargebackOf"));
        }
        return chargebackOf;
    }

    /**
     * Each call on a new chargeback path adds exactly one level along this self link. Following
     * the link repeatedly therefore goes only as deep as the caller navigates.
     */
    public QVoucherChargeback chargedBackBy() {
        if (chargedBackBy == null) {
            chargedBackBy = new QVoucherChargeback(forProperty("chargedBackBy"));
        }
        return chargedBackBy;
    }

    public QInternalTransaction transaction() {
        if (transaction == null) {
            transaction = new QInternalTransaction(forProperty("transaction"));
        }
        return transaction;
    }

    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

    public QVoucher voucher() {
        if (voucher == null) {
            voucher = new QVoucher(forProperty("voucher"));
        }
        return voucher;
    }

}

/*
 * Builds typed query paths for VoucherAmountReservation, whose shared properties come from an
 * AmountReservation path. The main constructor creates _super over the same type, metadata and
 * inits, then copies its amount, date and id paths into this class's fields. It eagerly
 * initializes only the voucher association. The account and transaction paths are always built on
 * demand by their accessors.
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

/**
 * QVoucherAmountReservation is a Querydsl query type for VoucherAmountReservation
 */
public class QVoucherAmountReservation extends EntityPathBase<VoucherAmountReservation> {

    private static final long serialVersionUID = 401751002L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QVoucherAmountReservation voucherAmountReservation = new QVoucherAmountReservation("voucherAmountReservation");

    /**
     * Assigned in the constructor rather than where it is declared, so the inherited fields that
     * copy from it must be assigned after it.
     */
    public final QAmountReservation _super;

    protected QAccount account;

    //inherited
    public final QBigDecimal amount;

    //inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    protected QTransaction transaction;

    protected QVoucher voucher;

    public QVoucherAmountReservation(String variable) {
        this(VoucherAmountReservation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherAmountReservation(Path<? extends VoucherAmountReservation> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherAmountReservation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherAmountReservation(PathMetadata metadata, PathInits inits) {
        this(VoucherAmountReservation.class, metadata, inits);
    }

    public QVoucherAmountReservation(Class<? extends VoucherAmountReservation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super reuses this path's own metadata, so its amount, date and id resolve to the same
        // properties under the same alias. The three copies below depend on _super already being
        // assigned.
        this._super = new QAmountReservation(type, metadata, inits);
        this.amount = _super.amount;
        this.date = _super.date;
        this.id = _super.id;
        // Only voucher is checked against inits here. account and transaction stay null until
        // account() or transaction() is called.
        this.voucher = inits.isInitialized("voucher") ? new QVoucher(forProperty("voucher"), inits.get("voucher")) : null;
    }

    /**
     * The constructor never sets this field, so the first call always creates the account path and
     * later calls return the stored one.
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

    public QVoucher voucher() {
        if (voucher == null) {
            voucher = new QVoucher(forProperty("voucher"));
        }
        return voucher;
    }

}

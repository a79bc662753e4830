/*
 * Describes the VoucherTransaction entity as a Querydsl path. Scalar and collection paths are made
 * as field initializers from this path, and id is borrowed from a QNetworkedEntity view of this
 * same object. The by, chargedBackBy, transaction, user and voucher association paths are created
 * in the constructor only when the given inits name them, and they pass nested inits along.
 * Otherwise they stay null and are built lazily by their accessors. QVoucherTopUp and
 * QVoucherTransactionAmountReservation each construct instances of this class to share its paths.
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
 * QVoucherTransaction is a Querydsl query type for VoucherTransaction
 */
@SuppressWarnings("all")
public class QVoucherTransaction extends EntityPathBase<VoucherTransaction> {

    private static final long serialVersionUID = -1157286172L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path with the alias "voucherTransaction". Because it uses INITS, its five
     * associations are built eagerly.
     */
    public static final QVoucherTransaction voucherTransaction = new QVoucherTransaction("voucherTransaction");

    /**
     * Field initializers run after super(...) and before the constructor body, so _super already
     * exists when the constructor copies _super.id. Reading _super.id from an initializer placed
     * above this line would instead see null.
     */
    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    public final ext.java.math.QBigDecimal amount = new ext.java.math.QBigDecimal(forProperty("amount"));

    /**
     * The set's element paths are QVoucherTransactionAmountReservation objects built with DIRECT2,
     * so expressions over a single reservation can reach that reservation's own associations.
     */
    public final SetPath<org.alnovel.entities.banking.VoucherTransactionAmountReservation, org.alnovel.entities.banking.QVoucherTransactionAmountReservation> amountReservations = this.<org.alnovel.entities.banking.VoucherTransactionAmountReservation, org.alnovel.entities.banking.QVoucherTransactionAmountReservation>createSet("amountReservations", org.alnovel.entities.banking.VoucherTransactionAmountReservation.class, org.alnovel.entities.banking.QVoucherTransactionAmountReservation.class, PathInits.DIRECT2);

    protected org.alnovel.entities.users.QBasicUser by;

    protected org.alnovel.entities.banking.QVoucherChargeback chargedBackBy;

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    // inherited
    public final NumberPath<Long> id;

    public final EnumPath<org.alnovel.model.banking.vouchers.VoucherTransactionNature> nature = createEnum("nature", org.alnovel.model.banking.vouchers.VoucherTransactionNature.class);

    protected QInternalTransaction transaction;

    /**
     * transactionId is a plain Long column path. It is separate from the transaction association
     * path and needs no join to compare.
     */
    public final NumberPath<Long> transactionId = createNumber("transactionId", Long.class);

    protected org.alnovel.entities.users.QUser user;

    protected org.alnovel.entities.banking.QVoucher voucher;

    public QVoucherTransaction(String variable) {
        this(VoucherTransaction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherTransaction(Path<? extends VoucherTransaction> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherTransaction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherTransaction(PathMetadata metadata, PathInits inits) {
        this(VoucherTransaction.class, metadata, inits);
    }

    public QVoucherTransaction(Class<? extends VoucherTransaction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // For the root instance, whose inits are DIRECT2, "by" is initialized, so a QBasicUser is
        // built with inits.get("by") and can itself go one level deeper. If a path's inits leave
        // "by" out, the field stays null until by() runs.
        this.by = inits.isInitialized("by") ? new org.alnovel.entities.users.QBasicUser(forProperty("by"), inits.get("by")) : null;
        this.chargedBackBy = inits.isInitialized("chargedBackBy") ? new org.alnovel.entities.banking.QVoucherChargeback(forProperty("chargedBackBy"), inits.get("chargedBackBy")) : null;
        // This copy depends on the _super initializer above having already run.
        this.id = _super.id;
        this.transaction = inits.isInitialized("transaction") ? new QInternalTransaction(forProperty("transaction"), inits.get("transaction")) : null;
        this.user = inits.isInitialized("user") ? new org.alnovel.entities.users.QUser(forProperty("user"), inits.get("user")) : null;
        this.voucher = inits.isInitialized("voucher") ? new org.alnovel.entities.banking.QVoucher(forProperty("voucher"), inits.get("voucher")) : null;
    }

    /**
     * Returns the path the constructor built when inits allowed it. Otherwise it creates one on
     * the first call and returns that same object afterwards.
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

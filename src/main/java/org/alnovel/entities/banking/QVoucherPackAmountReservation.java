/*
 * Querydsl query type for the reservation of an amount against a voucher pack. It builds a query
 * type of the reservation supertype on the same path and takes its amount, date and id paths, so
 * inherited attributes resolve exactly as on this path. Only the voucherPack relation can be built
 * in the constructor; account and transaction come only from their accessors, which create and
 * then keep them.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QVoucherPackAmountReservation is a Querydsl query type for VoucherPackAmountReservation
 */
public class QVoucherPackAmountReservation extends EntityPathBase<VoucherPackAmountReservation> {

    private static final long serialVersionUID = -797557823L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QVoucherPackAmountReservation voucherPackAmountReservation = new QVoucherPackAmountReservation("voucherPackAmountReservation");

    /**
     * Assigned in the constructor rather than by an initializer, because it is created with the
     * same type, metadata and inits this constructor receives.
     */
    public final org.alnovel.entities.banking.QAmountReservation _super;

    /**
     * Never built in the constructor, whatever inits says; it is null until account() is called.
     */
    protected org.alnovel.entities.banking.QAccount account;

    //inherited
    public final ext.java.math.QBigDecimal amount;

    //inherited
    public final ext.java.util.QDate date;

    //inherited
    public final NumberPath<Long> id;

    protected org.alnovel.entities.banking.QTransaction transaction;

    protected org.alnovel.entities.banking.QVoucherPack voucherPack;

    public QVoucherPackAmountReservation(String variable) {
        this(VoucherPackAmountReservation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherPackAmountReservation(Path<? extends VoucherPackAmountReservation> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherPackAmountReservation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherPackAmountReservation(PathMetadata metadata, PathInits inits) {
        this(VoucherPackAmountReservation.class, metadata, inits);
    }

    public QVoucherPackAmountReservation(Class<? extends VoucherPackAmountReservation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Same metadata as this path, so for example amount names the same property on the same
        // variable as a path built here would.
        this._super = new org.alnovel.entities.banking.QAmountReservation(type, metadata, inits);
        // These must follow the line above, since they read from _super; final fields assigned
        // here instead of at declaration.
        this.amount = _super.amount;
        this.date = _super.date;
        this.id = _super.id;
        // The only relation built eagerly; the QVoucherPack it creates then builds its own
        // relations with the inits passed one level down.
        this.voucherPack = inits.isInitialized("voucherPack") ? new org.alnovel.entities.banking.QVoucherPack(forProperty("voucherPack"), inits.get("voucherPack")) : null;
    }

    /**
     * Creates the path on first call with default inits and keeps it for later calls.
     */
    public org.alnovel.entities.banking.QAccount account() {
        if (account == null) {
            account = new org.alnovel.entities.banking.QAccount(forProperty("account"));
        }
        return account;
    }

    public org.alnovel.entities.banking.QTransaction transaction() {
        if (transaction == null) {
            transaction = new org.alnovel.entities.banking.QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

    /**
     * Returns the eagerly built voucherPack when inits created it, otherwise builds and stores
     * one.
     */
    public org.alnovel.entities.banking.QVoucherPack voucherPack() {
        if (voucherPack == null) {
            voucherPack = new org.alnovel.entities.banking.QVoucherPack(forProperty("voucherPack"));
        }
        return voucherPack;
    }

}

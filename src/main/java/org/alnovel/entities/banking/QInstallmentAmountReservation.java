/*
 * Describes InstallmentAmountReservation entities as Querydsl paths. A QAmountReservation _super
 * instance over the same metadata supplies amount, date and id. The installment relation declared
 * here is built in the constructor when the inits cover it. account, transaction, and installment
 * when skipped, are created and cached by their accessors on first call.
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
 * QInstallmentAmountReservation is a Querydsl query type for InstallmentAmountReservation
 */
public class QInstallmentAmountReservation extends EntityPathBase<InstallmentAmountReservation> {

    private static final long serialVersionUID = -410617233L;

    /**
     * Root inits; with DIRECT2 the constructor builds installment eagerly and passes it nested
     * inits.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QInstallmentAmountReservation installmentAmountReservation = new QInstallmentAmountReservation("installmentAmountReservation");

    /**
     * Parent-type view over this object's own metadata; amount, date and id below are its path
     * objects.
     */
    public final QAmountReservation _super;

    // inherited
    protected QAccount account;

    // inherited
    public final QBigDecimal amount;

    // inherited
    public final QDate date;

    // inherited
    public final NumberPath<Long> id;

    /**
     * Declared by this type: set in the constructor when inits cover installment, otherwise null
     * until installment() is called.
     */
    protected QInstallment installment;

    // inherited
    protected QTransaction transaction;

    public QInstallmentAmountReservation(String variable) {
        this(InstallmentAmountReservation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QInstallmentAmountReservation(Path<? extends InstallmentAmountReservation> path) {
        // PathInits.getFor returns INITS for a root path and picks other inits for nested ones.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QInstallmentAmountReservation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QInstallmentAmountReservation(PathMetadata metadata, PathInits inits) {
        this(InstallmentAmountReservation.class, metadata, inits);
    }

    public QInstallmentAmountReservation(Class<? extends InstallmentAmountReservation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Shares type, metadata and inits, so a copied path such as date renders as
        // installmentAmountReservation.date.
        this._super = new QAmountReservation(type, metadata, inits);
        this.amount = _super.amount;
        this.date = _super.date;
        this.id = _super.id;
        // Built only when the inits include installment; the nested inits from inits.get limit
        // what the QInstallment constructor builds in turn, such as its by and transaction paths.
        this.installment = inits.isInitialized("installment") ? new QInstallment(forProperty("installment"), inits.get("installment")) : null;
    }

    /**
     * Not copied from _super; built on the first call and cached for later ones.
     */
    public QAccount account() {
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

    /**
     * Returns the constructor-built path if present; otherwise creates one whose inits come from
     * PathInits.getFor, and caches it.
     */
    public QInstallment installment() {
        if (installment == null) {
            installment = new QInstallment(forProperty("installment"));
        }
        return installment;
    }

    /**
     * A QTransaction path, built and cached on first call like account().
     */
    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

}

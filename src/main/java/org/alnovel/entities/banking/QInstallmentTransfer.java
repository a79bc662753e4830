/*
 * Describes InstallmentTransfer entities as Querydsl paths built on the QTransfer parent type: a
 * _super instance sharing this metadata supplies the copied amount, date, id and other scalar or
 * collection paths. The installment relation declared here is the one relation the constructor may
 * build, and it does so only when the inits cover it. chargedBackBy, from, parent, to,
 * transaction, type, and installment when skipped, are built on first call of their accessors and
 * then cached.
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

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.model.banking.transfers.TransferNature;

/**
 * QInstallmentTransfer is a Querydsl query type for InstallmentTransfer
 */
public class QInstallmentTransfer extends EntityPathBase<InstallmentTransfer> {

    private static final long serialVersionUID = -417310864L;

    /**
     * Root inits; with DIRECT2 the installment path is built in the constructor and gets nested
     * inits for its own relations.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root whose alias is installmentTransfer.
     */
    public static final QInstallmentTransfer installmentTransfer = new QInstallmentTransfer("installmentTransfer");

    /**
     * Parent-type view over this object's own metadata; the copied fields below are its path
     * objects.
     */
    public final QTransfer _super;

    // inherited
    public final QBigDecimal amount;

    // inherited
    protected QChargebackTransfer chargedBackBy;

    // inherited
    public final ListPath<Transfer, QTransfer> children;

    // inherited
    public final QDate date;

    // inherited
    public final QDate emissionDate;

    // inherited
    public final QDate expirationDate;

    // inherited
    protected QAccount from;

    // inherited
    public final NumberPath<Long> fromId;

    // inherited
    public final NumberPath<Long> id;

    /**
     * Declared by this type: set in the constructor when inits cover installment, otherwise null
     * until installment() is called.
     */
    protected QInstallment installment;

    // inherited
    public final EnumPath<TransferNature> nature;

    // inherited
    protected QTransfer parent;

    // inherited
    public final BooleanPath pendingNotification;

    // inherited
    public final SetPath<TransferTransferStatusFlow, QTransferTransferStatusFlow> statuses;

    // inherited
    protected QAccount to;

    // inherited
    public final NumberPath<Long> toId;

    // inherited
    protected QTransaction transaction;

    // inherited
    public final StringPath transactionNumber;

    // inherited
    protected QTransferType type;

    public QInstallmentTransfer(String variable) {
        this(InstallmentTransfer.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QInstallmentTransfer(Path<? extends InstallmentTransfer> path) {
        // Keeps the runtime type of the given path; PathInits.getFor returns INITS only for a root
        // path.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QInstallmentTransfer(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QInstallmentTransfer(PathMetadata metadata, PathInits inits) {
        this(InstallmentTransfer.class, metadata, inits);
    }

    public QInstallmentTransfer(Class<? extends InstallmentTransfer> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Same type, metadata and inits, so for example this.id and _super.id are one path,
        // installmentTransfer.id.
        this._super = new QTransfer(type, metadata, inits);
        this.amount = _super.amount;
        this.children = _super.children;
        this.date = _super.date;
        this.emissionDate = _super.emissionDate;
        this.expirationDate = _super.expirationDate;
        this.fromId = _super.fromId;
        this.id = _super.id;
        // With root INITS the check passes and the nested QInstallment may build its own by and
        // transaction paths; with inits that skip installment the field stays null.
        this.installment = inits.isInitialized("installment") ? new QInstallment(forProperty("installment"), inits.get("installment")) : null;
        this.nature = _super.nature;
        this.pendingNotification = _super.pendingNotification;
        this.statuses = _super.statuses;
        this.toId = _super.toId;
        this.transactionNumber = _super.transactionNumber;
    }

    /**
     * Built on the first call and cached; each accessor below follows the same pattern.
     */
    public QChargebackTransfer chargedBackBy() {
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

    /**
     * Returns the constructor-built path when one exists, else creates one through the
     * metadata-only constructor and caches it.
     */
    public QInstallment installment() {
        if (installment == null) {
            installment = new QInstallment(forProperty("installment"));
        }
        return installment;
    }

    /**
     * A QTransfer path for the parent property, one level below this path and separate from
     * _super.
     */
    public QTransfer parent() {
        if (parent == null) {
            parent = new QTransfer(forProperty("parent"));
        }
        return parent;
    }

    /**
     * Same type as from() but a different property, so the two accounts join separately.
     */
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

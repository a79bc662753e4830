/*
 * Describes ImportTransfer entities as Querydsl paths built on the QTransfer parent type: a _super
 * instance sharing this metadata supplies the copied amount, date, id and other scalar or
 * collection paths. The importTransaction link back to QImportTransaction is the one relation this
 * constructor may build, and it does so only when the given inits cover it. Every other relation,
 * and importTransaction when skipped, is created by its accessor on first call and cached. Queries
 * start from the static importTransfer root or from an instance made from another path's metadata.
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
 * QImportTransfer is a Querydsl query type for ImportTransfer
 */
public class QImportTransfer extends EntityPathBase<ImportTransfer> {

    private static final long serialVersionUID = 1461692484L;

    /**
     * Root inits; with DIRECT2 the constructor builds importTransaction eagerly and hands its
     * nested inits one level down.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path whose alias is importTransfer.
     */
    public static final QImportTransfer importTransfer = new QImportTransfer("importTransfer");

    /**
     * Parent-type view built over this same metadata; the copied fields below are its path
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
     * Declared by this type rather than copied: set in the constructor when the inits cover
     * importTransaction, otherwise null until importTransaction() is called.
     */
    protected QImportTransaction importTransaction;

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

    /**
     * Enum path declared on this type, separate from the copied nature path even though both hold
     * TransferNature values.
     */
    public final EnumPath<TransferNature> transferNature = createEnum("transferNature", TransferNature.class);

    // inherited
    protected QTransferType type;

    public QImportTransfer(String variable) {
        // Root constructor: the variable name becomes the alias and INITS decide which relations
        // are built now.
        this(ImportTransfer.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QImportTransfer(Path<? extends ImportTransfer> path) {
        // PathInits.getFor returns INITS for a root path and chooses other inits for nested ones,
        // limiting how deep eager construction goes.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QImportTransfer(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QImportTransfer(PathMetadata metadata, PathInits inits) {
        this(ImportTransfer.class, metadata, inits);
    }

    public QImportTransfer(Class<? extends ImportTransfer> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Same type, metadata and inits as this object, so _super.amount and this.amount are one
        // path, e.g. importTransfer.amount.
        this._super = new QTransfer(type, metadata, inits);
        this.amount = _super.amount;
        this.children = _super.children;
        this.date = _super.date;
        this.emissionDate = _super.emissionDate;
        this.expirationDate = _super.expirationDate;
        this.fromId = _super.fromId;
        this.id = _super.id;
        // With root INITS the check passes and inits.get supplies the nested inits for the next
        // level; when the check fails the field stays null for the accessor to fill.
        this.importTransaction = inits.isInitialized("importTransaction") ? new QImportTransaction(forProperty("importTransaction"), inits.get("importTransaction")) : null;
        this.nature = _super.nature;
        this.pendingNotification = _super.pendingNotification;
        this.statuses = _super.statuses;
        this.toId = _super.toId;
        this.transactionNumber = _super.transactionNumber;
    }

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
     * Returns the eagerly built path when the constructor made one; otherwise builds one with the
     * one-argument constructor, whose inits come from PathInits.getFor, and caches it.
     */
    public QImportTransaction importTransaction() {
        if (importTransaction == null) {
            importTransaction = new QImportTransaction(forProperty("importTransaction"));
        }
        return importTransaction;
    }

    /**
     * The parent property is its own QTransfer path one level down, not the same object as _super.
     */
    public QTransfer parent() {
        if (parent == null) {
            parent = new QTransfer(forProperty("parent"));
        }
        return parent;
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

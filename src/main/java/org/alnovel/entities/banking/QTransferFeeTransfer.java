/*
 * Querydsl path model for TransferFeeTransfer, used to write type-safe query conditions and
 * projections over that entity. All constructors end in the five-argument one. It builds a
 * QTransfer named _super over the same type, metadata and inits, then reuses that object's scalar
 * and collection paths as this class's inherited fields, so both objects name the same properties.
 * Relation paths are built on demand by the accessor methods and cached in protected fields; only
 * transferFee can be built eagerly, when the inits ask for it.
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

/**
 * QTransferFeeTransfer is a Querydsl query type for TransferFeeTransfer
 */
public class QTransferFeeTransfer extends EntityPathBase<TransferFeeTransfer> {

    private static final long serialVersionUID = 858910610L;

    /**
     * Default inits for a root variable: the DIRECT2 wildcard pattern marks direct relations, and
     * theirs one level further, as initialized, which is what the isInitialized check in the main
     * constructor reads.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance with query variable transferFeeTransfer; a second alias of this entity
     * in one query needs another instance with a different variable.
     */
    public static final QTransferFeeTransfer transferFeeTransfer = new QTransferFeeTransfer("transferFeeTransfer");

    /**
     * Assigned in the constructor instead of a field initializer because it needs the type and
     * inits arguments; the inherited fields are copied from it, so it has to exist before them.
     */
    public final QTransfer _super;

    // inherited
    public final ext.java.math.QBigDecimal amount;

    protected org.alnovel.entities.banking.QChargebackTransfer chargedBackBy;

    //inherited
    public final ListPath<Transfer, QTransfer> children;

    //inherited
    public final ext.java.util.QDate date;

    //inherited
    public final ext.java.util.QDate emissionDate;

    //inherited
    public final ext.java.util.QDate expirationDate;

    protected QAccount from;

    // inherited
    public final NumberPath<Long> fromId;

    // inherited
    public final NumberPath<Long> id;

    //inherited
    public final EnumPath<org.alnovel.model.banking.transfers.TransferNature> nature;

    /**
     * Typed as plain QTransfer, so the parent path exposes only Transfer properties; like the
     * other lazily built relations, the constructor never sets it.
     */
    protected QTransfer parent;

    // inherited
    public final BooleanPath pendingNotification;

    //inherited
    public final SetPath<org.alnovel.entities.banking.TransferTransferStatusFlow, org.alnovel.entities.banking.QTransferTransferStatusFlow> statuses;

    protected QAccount to;

    // inherited
    public final NumberPath<Long> toId;

    protected QTransaction transaction;

    //inherited
    public final StringPath transactionNumber;

    protected org.alnovel.entities.banking.QTransferFee transferFee;

    protected org.alnovel.entities.banking.QTransferType type;

    public QTransferFeeTransfer(String variable) {
        this(TransferFeeTransfer.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransferFeeTransfer(Path<? extends TransferFeeTransfer> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransferFeeTransfer(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransferFeeTransfer(PathMetadata metadata, PathInits inits) {
        this(TransferFeeTransfer.class, metadata, inits);
    }

    public QTransferFeeTransfer(Class<? extends TransferFeeTransfer> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Uses the same metadata as this object, so the paths copied below resolve to properties
        // of this variable rather than of a separate one.
        this._super = new QTransfer(type, metadata, inits);
        this.amount = _super.amount;
        this.children = _super.children;
        this.date = _super.date;
        this.emissionDate = _super.emissionDate;
        this.expirationDate = _super.expirationDate;
        this.fromId = _super.fromId;
        this.id = _super.id;
        this.nature = _super.nature;
        this.pendingNotification = _super.pendingNotification;
        this.statuses = _super.statuses;
        this.toId = _super.toId;
        this.transactionNumber = _super.transactionNumber;
        // This is the only relation the constructor may build. With the DIRECT2 inits of a root
        // variable it is created with inits.get("transferFee"), and transferFee() then returns
        // that instance. Otherwise it stays null until the accessor runs.
        this.transferFee = inits.isInitialized("transferFee") ? new org.alnovel.entities.banking.QTransferFee(forProperty("transferFee"), inits.get("transferFee")) : null;
    }

    /**
     * Lazy accessor: the first call builds the path under this object's metadata with the
     * single-argument constructor and stores it, and later calls return the stored instance; from,
     * parent, to, transaction, transferFee and type work the same way.
     */
    public org.alnovel.entities.banking.QChargebackTransfer chargedBackBy() {
        if (chargedBackBy == null) {
            chargedBackBy = new org.alnovel.entities.banking.QChargebackTransfer(forProperty("chargedBackBy"));
        }
        return chargedBackBy;
    }

    public QAccount from() {
        if (from == null) {
            from = new QAccount(forProperty("from"));
        }
        return from;
    }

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

    public org.alnovel.entities.banking.QTransferFee transferFee() {
        if (transferFee == null) {
            transferFee = new org.alnovel.entities.banking.QTransferFee(forProperty("transferFee"));
        }
        return transferFee;
    }

    public org.alnovel.entities.banking.QTransferType type() {
        if (type == null) {
            type = new org.alnovel.entities.banking.QTransferType(forProperty("type"));
        }
        return type;
    }

}

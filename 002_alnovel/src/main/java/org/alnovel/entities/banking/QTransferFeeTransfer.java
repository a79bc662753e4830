/*
 * Querydsl path model for TransferFeeTransfer, a Transfer subtype linked to a TransferFee. The
 * full constructor builds a QTransfer over the same type, metadata and inits and copies its scalar
 * and collection paths into same-named final fields, so a query can use either object for those
 * properties. Of the association paths only transferFee may be built in the constructor;
 * chargedBackBy, from, parent, to, transaction and type stay null until their accessor is first
 * called, and each accessor creates and keeps its path.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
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
 * QTransferFeeTransfer is a Querydsl query type for TransferFeeTransfer
 */
public class QTransferFeeTransfer extends EntityPathBase<TransferFeeTransfer> {

    private static final long serialVersionUID = 858910610L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTransferFeeTransfer transferFeeTransfer = new QTransferFeeTransfer("transferFeeTransfer");

    /**
     * Needs the constructor's type, metadata and inits, so it and every field copied from it can
     * only be assigned in the full constructor, not in declarations.
     */
    public final QTransfer _super;

    //inherited
    public final QBigDecimal amount;

    protected QChargebackTransfer chargedBackBy;

    //inherited
    public final ListPath<Transfer, QTransfer> children;

    //inherited
    public final QDate date;

    //inherited
    public final QDate emissionDate;

    //inherited
    public final QDate expirationDate;

    /**
     * Not set by any constructor; from() fills it on first use.
     */
    protected QAccount from;

    //inherited
    public final NumberPath<Long> fromId;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final EnumPath<TransferNature> nature;

    protected QTransfer parent;

    //inherited
    public final SetPath<TransferTransferStatusFlow, QTransferTransferStatusFlow> statuses;

    protected QAccount to;

    //inherited
    public final NumberPath<Long> toId;

    protected QTransaction transaction;

    //inherited
    public final StringPath transactionNumber;

    protected QTransferFee transferFee;

    protected QTransferType type;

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
        // Passing the same metadata makes the QTransfer describe the same variable as this object,
        // so its amount, id and other paths render under this alias.
        this._super = new QTransfer(type, metadata, inits);
        this.amount = _super.amount;
        this.children = _super.children;
        this.date = _super.date;
        this.emissionDate = _super.emissionDate;
        this.expirationDate = _super.expirationDate;
        this.fromId = _super.fromId;
        this.id = _super.id;
        this.nature = _super.nature;
        this.statuses = _super.statuses;
        this.toId = _super.toId;
        this.transactionNumber = _super.transactionNumber;
        // The only eager association here; under DIRECT2 it is built with
        // inits.get("transferFee"), so its own associations are built one level down as well.
        this.transferFee = inits.isInitialized("transferFee") ? new QTransferFee(forProperty("transferFee"), inits.get("transferFee")) : null;
    }

    /**
     * Lazy accessor: builds the path with default inits on first call and returns the stored
     * instance afterwards; from(), parent(), to(), transaction() and type() work the same way.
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

    /**
     * If the constructor already built transferFee, this returns that eager instance with its
     * pre-built nested associations; otherwise it creates one with default inits.
     */
    public QTransferFee transferFee() {
        if (transferFee == null) {
            transferFee = new QTransferFee(forProperty("transferFee"));
        }
        return transferFee;
    }

    public QTransferType type() {
        if (type == null) {
            type = new QTransferType(forProperty("type"));
        }
        return type;
    }

}

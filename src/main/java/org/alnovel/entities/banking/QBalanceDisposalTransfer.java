/*
 * Describes the BalanceDisposalTransfer entity as a Querydsl path that inherits its properties
 * from Transfer. A QTransfer delegate is built in the constructor from the same type, metadata and
 * inits. Each inherited field is then copied from it, so those paths resolve against this
 * variable. The six references (chargedBackBy, from, parent, to, transaction, type) are not set by
 * the constructor at all. Each is built only by its accessor on first call. transferNature is this
 * entity's own enum property, separate from the inherited nature.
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
 * QBalanceDisposalTransfer is a Querydsl query type for BalanceDisposalTransfer
 */
@SuppressWarnings("all")
public class QBalanceDisposalTransfer extends EntityPathBase<BalanceDisposalTransfer> {

    private static final long serialVersionUID = 670264484L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBalanceDisposalTransfer balanceDisposalTransfer = new QBalanceDisposalTransfer("balanceDisposalTransfer");

    /**
     * Final but not initialised here, because building it needs the constructor's type, metadata
     * and inits.
     */
    public final QTransfer _super;

    //inherited
    public final QBigDecimal amount;

    /**
     * This and the other protected references below start null and are filled only by their
     * accessors.
     */
    protected QChargebackTransfer chargedBackBy;

    //inherited
    public final ListPath<Transfer, QTransfer> children;

    //inherited
    public final QDate date;

    //inherited
    public final QDate emissionDate;

    //inherited
    public final QDate expirationDate;

    protected QAccount from;

    //inherited
    public final NumberPath<Long> fromId;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final EnumPath<TransferNature> nature;

    protected QTransfer parent;

    //inherited
    public final BooleanPath pendingNotification;

    //inherited
    public final SetPath<TransferTransferStatusFlow, QTransferTransferStatusFlow> statuses;

    protected QAccount to;

    //inherited
    public final NumberPath<Long> toId;

    protected QTransaction transaction;

    //inherited
    public final StringPath transactionNumber;

    /**
     * A separate "transferNature" property of this entity; it is not the same path as the
     * inherited nature field.
     */
    public final EnumPath<TransferNature> transferNature = createEnum("transferNature", TransferNature.class);

    protected QTransferType type;

    public QBalanceDisposalTransfer(String variable) {
        this(BalanceDisposalTransfer.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBalanceDisposalTransfer(Path<? extends BalanceDisposalTransfer> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBalanceDisposalTransfer(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBalanceDisposalTransfer(PathMetadata metadata, PathInits inits) {
        this(BalanceDisposalTransfer.class, metadata, inits);
    }

    /**
     * The EntityPathBase super call must come first. Then _super is created, and only after that
     * can the inherited fields be copied from it.
     */
    public QBalanceDisposalTransfer(Class<? extends BalanceDisposalTransfer> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing the same metadata makes every QTransfer path a property of this variable, not of
        // a separate one.
        this._super = new QTransfer(type, metadata, inits);
        // Each final inherited field must be assigned here once _super exists; assigning them
        // earlier would read from a null delegate.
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
    }

    /**
     * Returns the "chargedBackBy" path, building and storing it on the first call; the accessors
     * below follow the same pattern.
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
     * parent is typed as the general QTransfer, so a query through it sees only Transfer
     * properties.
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

/*
 * Exposes AccountFeeTransfer properties as Querydsl paths, a transfer that also links to the fee
 * log behind it. Most properties come from a QTransfer built over this same type, metadata and
 * inits, and the constructor copies those paths into same-named fields so they can be used
 * directly. Only accountFeeLog may be created in the constructor; chargedBackBy, from, parent, to,
 * transaction and type are never set there and appear on the first call to their accessor, which
 * then caches them.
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

/**
 * QAccountFeeTransfer is a Querydsl query type for AccountFeeTransfer
 */
public class QAccountFeeTransfer extends EntityPathBase<AccountFeeTransfer> {

    private static final long serialVersionUID = 453727416L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAccountFeeTransfer accountFeeTransfer = new QAccountFeeTransfer("accountFeeTransfer");

    /**
     * Shares this path's metadata, so _super.amount and this.amount name the same property of the
     * same alias.
     */
    public final QTransfer _super;

    protected QAccountFeeLog accountFeeLog;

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

    protected QAccount from;

    //inherited
    public final NumberPath<Long> fromId;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final EnumPath<org.alnovel.model.banking.transfers.TransferNature> nature;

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

    protected QTransferType type;

    public QAccountFeeTransfer(String variable) {
        this(AccountFeeTransfer.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccountFeeTransfer(Path<? extends AccountFeeTransfer> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccountFeeTransfer(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccountFeeTransfer(PathMetadata metadata, PathInits inits) {
        this(AccountFeeTransfer.class, metadata, inits);
    }

    public QAccountFeeTransfer(Class<? extends AccountFeeTransfer> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Has to precede the copies below, which all read from it; it receives the same inits as
        // this path.
        this._super = new QTransfer(type, metadata, inits);
        // The only association this constructor may build, and only when the inits enable it; with
        // DIRECT2 the nested log receives one level fewer.
        this.accountFeeLog = inits.isInitialized("accountFeeLog") ? new QAccountFeeLog(forProperty("accountFeeLog"), inits.get("accountFeeLog")) : null;
        // The inherited fields are final, so each must be assigned here; every other constructor
        // delegates to this one, so all instances get them.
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

    public QAccountFeeLog accountFeeLog() {
        if (accountFeeLog == null) {
            accountFeeLog = new QAccountFeeLog(forProperty("accountFeeLog"));
        }
        return accountFeeLog;
    }

    public QChargebackTransfer chargedBackBy() {
        if (chargedBackBy == null) {
            chargedBackBy = new QChargebackTransfer(forProperty("chargedBackBy"));
        }
        return chargedBackBy;
    }

    public QAccount from() {
        // from and to are separate paths over the same QAccount type, so both ends of the transfer
        // can be constrained in one query.
        if (from == null) {
            from = new QAccount(forProperty("from"));
        }
        return from;
    }

    public QTransfer parent() {
        // Built as a plain QTransfer, so subtype-only paths such as accountFeeLog are not
        // reachable through parent.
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

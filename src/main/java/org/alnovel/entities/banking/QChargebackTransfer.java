/*
 * Describes ChargebackTransfer as a Querydsl entity path. The full constructor wraps a QTransfer
 * over the same type, metadata and inits, and reuses its paths for the inherited scalar and
 * collection properties. The chargebackOf association is built in the constructor when the inits
 * request it. The others, including the self-typed chargedBackBy, stay null until their accessors
 * create and cache them.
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
 * QChargebackTransfer is a Querydsl query type for ChargebackTransfer
 */
public class QChargebackTransfer extends EntityPathBase<ChargebackTransfer> {

    private static final long serialVersionUID = 2145100346L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default instance with the alias "chargebackTransfer". Queries that join this entity to
     * itself need a second instance with another variable name.
     */
    public static final QChargebackTransfer chargebackTransfer = new QChargebackTransfer("chargebackTransfer");

    /**
     * Assigned first in the constructor because the copies that follow read from it.
     */
    public final QTransfer _super;

    public final ext.java.math.QBigDecimal amount;

    /**
     * Typed as a plain QTransfer, so through this path only Transfer properties can be reached.
     */
    protected QTransfer chargebackOf;

    /**
     * Self-typed association built only on demand, so the constructor shown never builds a second
     * QChargebackTransfer.
     */
    protected QChargebackTransfer chargedBackBy;

    public final ListPath<Transfer, QTransfer> children;

    public final ext.java.util.QDate date;

    public final ext.java.util.QDate emissionDate;

    public final ext.java.util.QDate expirationDate;

    protected QAccount from;

    public final NumberPath<Long> fromId;

    public final NumberPath<Long> id;

    public final EnumPath<org.alnovel.model.banking.transfers.TransferNature> nature;

    protected QTransfer parent;

    public final BooleanPath pendingNotification;

    public final SetPath<TransferTransferStatusFlow, QTransferTransferStatusFlow> statuses;

    protected QAccount to;

    public final NumberPath<Long> toId;

    protected QTransaction transaction;

    public final StringPath transactionNumber;

    protected QTransferType type;

    public QChargebackTransfer(String variable) {
        this(ChargebackTransfer.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QChargebackTransfer(Path<? extends ChargebackTransfer> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QChargebackTransfer(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QChargebackTransfer(PathMetadata metadata, PathInits inits) {
        this(ChargebackTransfer.class, metadata, inits);
    }

    public QChargebackTransfer(Class<? extends ChargebackTransfer> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QTransfer(type, metadata, inits);
        this.amount = _super.amount;
        // When the inits name chargebackOf, it is built now with that property's nested inits.
        // Otherwise it stays null until chargebackOf() is called.
        this.chargebackOf = inits.isInitialized("chargebackOf") ? new QTransfer(forProperty("chargebackOf"), inits.get("chargebackOf")) : null;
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
     * Returns the eagerly built path if one exists. Otherwise it builds one through the
     * single-argument constructor and caches it.
     */
    public QTransfer chargebackOf() {
        if (chargebackOf == null) {
            chargebackOf = new QTransfer(forProperty("chargebackOf"));
        }
        return chargebackOf;
    }

    /**
     * Each level is a separate cached object with nested metadata. For example, in
     * x.chargedBackBy().chargedBackBy() the second call runs on the first result's own field.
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

    public QTransferType type() {
        if (type == null) {
            type = new QTransferType(forProperty("type"));
        }
        return type;
    }

}

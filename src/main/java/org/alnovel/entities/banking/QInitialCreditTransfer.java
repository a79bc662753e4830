/*
 * Describes InitialCreditTransfer entities as Querydsl paths. A QTransfer _super instance built
 * over this object's metadata supplies the copied scalar and collection paths. The type adds one
 * enum path of its own, transferNature, and builds no relation in its constructor. chargedBackBy,
 * from, parent, to, transaction and type all start null and are created and cached on the first
 * call of their accessors. Every constructor ends in the three-argument one, whether it starts
 * from a variable name, another path or bare metadata.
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
 * QInitialCreditTransfer is a Querydsl query type for InitialCreditTransfer
 */
public class QInitialCreditTransfer extends EntityPathBase<InitialCreditTransfer> {

    private static final long serialVersionUID = -2013421996L;

    /**
     * Only passed on to _super and its children, since this class builds no relation path itself.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root whose alias is initialCreditTransfer; queries needing a second alias build
     * another instance from a different name.
     */
    public static final QInitialCreditTransfer initialCreditTransfer = new QInitialCreditTransfer("initialCreditTransfer");

    /**
     * Parent-type view over this object's own metadata; the copied fields below are its path
     * objects, so both render against the same alias.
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
     * Declared by this type and built in a field initializer, apart from the copied nature path;
     * both hold TransferNature values.
     */
    public final EnumPath<TransferNature> transferNature = createEnum("transferNature", TransferNature.class);

    // inherited
    protected QTransferType type;

    public QInitialCreditTransfer(String variable) {
        this(InitialCreditTransfer.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QInitialCreditTransfer(Path<? extends InitialCreditTransfer> path) {
        // Keeps the runtime type of the given path, and PathInits.getFor returns INITS only if
        // that path's metadata is a root.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QInitialCreditTransfer(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QInitialCreditTransfer(PathMetadata metadata, PathInits inits) {
        this(InitialCreditTransfer.class, metadata, inits);
    }

    public QInitialCreditTransfer(Class<? extends InitialCreditTransfer> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Shares type, metadata and inits, so a copied path such as amount renders as
        // initialCreditTransfer.amount whether reached here or through _super.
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
    }

    /**
     * Built on the first call and cached; later calls return the same instance, as in every
     * accessor below.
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
     * A separate QTransfer path for the parent property, one level below this one, not the _super
     * view of this transfer.
     */
    public QTransfer parent() {
        if (parent == null) {
            parent = new QTransfer(forProperty("parent"));
        }
        return parent;
    }

    /**
     * Distinct from from() only by property name, which is enough for queries to join the two
     * accounts separately.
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

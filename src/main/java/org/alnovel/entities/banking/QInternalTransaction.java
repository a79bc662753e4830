/*
 * Builds Querydsl query paths for the InternalTransaction entity so typed queries can refer to its
 * properties. The constructors all end in one constructor, which also builds a QTransaction over
 * the same metadata and copies that object's property paths into this class's public fields, so
 * both refer to the same properties. Two collection paths are created as field initializers. Each
 * association path is built on demand by its accessor and then cached. Queries either use the
 * shared static instance or create one with a different variable name, for example to alias a
 * second occurrence of the entity.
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

import org.alnovel.entities.access.QAccessClient;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.access.QPrincipalType;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QOperator;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionNature;

/**
 * QInternalTransaction is a Querydsl query type for InternalTransaction
 */
public class QInternalTransaction extends EntityPathBase<InternalTransaction> {

    /**
     * Fixed serial version identifier for serialized path objects; changing it makes previously
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 574937805L;

    /**
     * Root initialization setting; PathInits.DIRECT2 marks direct properties as initialized up to
     * two levels deep, and the two collection paths below are built with the same setting.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared instance whose variable name is "internalTransaction", built through the String
     * constructor when the class is initialized.
     */
    public static final QInternalTransaction internalTransaction = new QInternalTransaction("internalTransaction");

    /**
     * Parent query view over the same type, metadata and inits; every path copied from it refers
     * to the same property as it would on this object.
     */
    public final QTransaction _super;

    /**
     * Association paths such as this one stay null until their accessor method first builds them.
     */
    protected QAccessClient accessClient;

    /**
     * Copied from _super in the constructor like the fields marked inherited, so it is the
     * QTransaction path for this property.
     */
    public final QBigDecimal amount;

    //inherited
    public final EnumPath<TransactionAuthorizationStatus> authorizationStatus;

    //inherited
    public final EnumPath<TransactionAuthorizationType> authorizationType;

    protected QBasicUser by;

    protected QChannel channel;

    //inherited
    public final EnumPath<PaymentCreationType> creationType;

    //inherited
    public final SetPath<TransactionCustomFieldValue, QTransactionCustomFieldValue> customValues;

    public final QDate date;

    public final StringPath description;

    //inherited
    public final QDate expirationDate;

    protected QAccount from;

    //inherited
    public final NumberPath<Long> fromId;

    //inherited
    public final StringPath fromName;

    //inherited
    public final NumberPath<Long> id;

    /**
     * Own collection path, not taken from _super; its elements are queried through QInstallment,
     * initialized with PathInits.DIRECT2.
     */
    public final ListPath<Installment, QInstallment> installments = this.<Installment, QInstallment>createList("installments", Installment.class, QInstallment.class, PathInits.DIRECT2);

    //inherited
    public final EnumPath<TransactionNature> nature;

    protected QAuthorizationLevel nextAuthorizationLevel;

    //inherited
    public final BooleanPath pendingNotification;

    protected QPrincipalType principalType;

    protected QOperator receivedBy;

    //inherited
    public final BooleanPath showToReceiver;

    //inherited
    public final StringPath status;

    protected QAccount to;

    //inherited
    public final NumberPath<Long> toId;

    //inherited
    public final StringPath toName;

    protected QTransaction transaction;

    //inherited
    public final StringPath transactionNumber;

    protected QTransferType type;

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Own set path whose elements are queried through QVoucherTransaction.
     */
    public final SetPath<VoucherTransaction, QVoucherTransaction> voucherTransactions = this.<VoucherTransaction, QVoucherTransaction>createSet("voucherTransactions", VoucherTransaction.class, QVoucherTransaction.class, PathInits.DIRECT2);

    /**
     * Uses the given name as a root query variable and applies INITS.
     */
    public QInternalTransaction(String variable) {
        this(InternalTransaction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QInternalTransaction(Path<? extends InternalTransaction> path) {
        // Wraps an existing path, keeping its runtime type and metadata; PathInits.getFor chooses
        // the initialization from that metadata, with INITS as the root setting.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QInternalTransaction(PathMetadata metadata) {
        // Same lookup through PathInits.getFor, but the type is fixed to InternalTransaction.
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QInternalTransaction(PathMetadata metadata, PathInits inits) {
        this(InternalTransaction.class, metadata, inits);
    }

    public QInternalTransaction(Class<? extends InternalTransaction> type, PathMetadata metadata, PathInits inits) {
        // super must run first because forProperty in the collection field initializers depends on
        // the metadata it stores; Java runs those initializers right after this call.
        super(type, metadata, inits);
        this._super = new QTransaction(type, metadata, inits);
        // Each copied field holds the same path instance as _super, so a condition built on one
        // equals a condition built on the other.
        this.amount = _super.amount;
        this.authorizationStatus = _super.authorizationStatus;
        this.authorizationType = _super.authorizationType;
        this.creationType = _super.creationType;
        this.customValues = _super.customValues;
        this.date = _super.date;
        this.description = _super.description;
        this.expirationDate = _super.expirationDate;
        this.fromId = _super.fromId;
        this.fromName = _super.fromName;
        this.id = _super.id;
        this.nature = _super.nature;
        this.pendingNotification = _super.pendingNotification;
        this.showToReceiver = _super.showToReceiver;
        this.status = _super.status;
        this.toId = _super.toId;
        this.toName = _super.toName;
        this.transactionNumber = _super.transactionNumber;
        this.version = _super.version;
    }

    public QAccessClient accessClient() {
        // The first call creates the path for property "accessClient" under this object's
        // metadata; later calls return the cached instance.
        if (accessClient == null) {
            accessClient = new QAccessClient(forProperty("accessClient"));
        }
        return accessClient;
    }

    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    public QAccount from() {
        if (from == null) {
            from = new QAccount(forProperty("from"));
        }
        return from;
    }

    public QAuthorizationLevel nextAuthorizationLevel() {
        if (nextAuthorizationLevel == null) {
            nextAuthorizationLevel = new QAuthorizationLevel(forProperty("nextAuthorizationLevel"));
        }
        return nextAuthorizationLevel;
    }

    public QPrincipalType principalType() {
        if (principalType == null) {
            principalType = new QPrincipalType(forProperty("principalType"));
        }
        return principalType;
    }

    public QOperator receivedBy() {
        if (receivedBy == null) {
            receivedBy = new QOperator(forProperty("receivedBy"));
        }
        return receivedBy;
    }

    public QAccount to() {
        if (to == null) {
            to = new QAccount(forProperty("to"));
        }
        return to;
    }

    public QTransaction transaction() {
        // This "transaction" property path is a separate association, unrelated to _super, which
        // is this same entity seen as a QTransaction.
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

    /**
     * Built lazily like the other accessors; the single-argument QTransferType constructor decides
     * its own nested initialization.
     */
    public QTransferType type() {
        if (type == null) {
            type = new QTransferType(forProperty("type"));
        }
        return type;
    }

}

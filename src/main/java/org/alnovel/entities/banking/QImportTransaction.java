/*
 * Describes ImportTransaction entities as Querydsl paths, so queries over their properties can be
 * built with type checks. Every constructor ends in the three-argument one, which builds a
 * QInternalTransaction over the same type, metadata and inits. It then copies that object's scalar
 * and collection paths into this object's fields, so both name the same properties. Single-valued
 * relations such as from, to and type start null, and each is built from this object's own
 * forProperty the first time its accessor is called. The static importTransaction instance is the
 * usual root to start queries from.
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
 * QImportTransaction is a Querydsl query type for ImportTransaction
 */
public class QImportTransaction extends EntityPathBase<ImportTransaction> {

    private static final long serialVersionUID = -1537452059L;

    /**
     * Inits used for root instances built from a variable name; DIRECT2 covers direct relations
     * and the ones below them. Here it only reaches _super, because this class builds no relation
     * path in its constructor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root whose variable, and so its alias in a query, is importTransaction; a query that
     * needs this entity twice builds a second instance from another name.
     */
    public static final QImportTransaction importTransaction = new QImportTransaction("importTransaction");

    /**
     * Parent-type view over this object's own metadata; the non-relation fields marked inherited
     * below are the very path objects it created.
     */
    public final QInternalTransaction _super;

    // inherited
    protected QAccessClient accessClient;

    // inherited
    public final QBigDecimal amount;

    // inherited
    public final EnumPath<TransactionAuthorizationStatus> authorizationStatus;

    // inherited
    public final EnumPath<TransactionAuthorizationType> authorizationType;

    // inherited
    protected QBasicUser by;

    // inherited
    protected QChannel channel;

    // inherited
    public final EnumPath<PaymentCreationType> creationType;

    // inherited
    public final SetPath<TransactionCustomFieldValue, QTransactionCustomFieldValue> customValues;

    // inherited
    public final QDate date;

    // inherited
    public final StringPath description;

    // inherited
    public final QDate expirationDate;

    // inherited
    protected QAccount from;

    // inherited
    public final NumberPath<Long> fromId;

    // inherited
    public final StringPath fromName;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final ListPath<Installment, QInstallment> installments;

    // inherited
    public final EnumPath<TransactionNature> nature;

    // inherited
    protected QAuthorizationLevel nextAuthorizationLevel;

    // inherited
    public final BooleanPath pendingNotification;

    // inherited
    protected QPrincipalType principalType;

    // inherited
    protected QOperator receivedBy;

    // inherited
    public final BooleanPath showToReceiver;

    // inherited
    public final StringPath status;

    // inherited
    protected QAccount to;

    // inherited
    public final NumberPath<Long> toId;

    // inherited
    public final StringPath toName;

    // inherited
    protected QTransaction transaction;

    // inherited
    public final StringPath transactionNumber;

    /**
     * Built in a field initializer, which runs after super(...) returns and before the constructor
     * body; its elements are QImportTransfer paths that get DIRECT2 inits.
     */
    public final SetPath<ImportTransfer, QImportTransfer> transfers = this.<ImportTransfer, QImportTransfer>createSet("transfers", ImportTransfer.class, QImportTransfer.class, PathInits.DIRECT2);

    // inherited
    protected QTransferType type;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final SetPath<VoucherTransaction, QVoucherTransaction> voucherTransactions;

    public QImportTransaction(String variable) {
        // The variable name becomes the root alias, and the class-level INITS apply to it.
        this(ImportTransaction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QImportTransaction(Path<? extends ImportTransaction> path) {
        // Keeps the runtime type of the given path; PathInits.getFor picks inits from where the
        // metadata sits, returning INITS when it is a root.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QImportTransaction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QImportTransaction(PathMetadata metadata, PathInits inits) {
        this(ImportTransaction.class, metadata, inits);
    }

    public QImportTransaction(Class<? extends ImportTransaction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super shares this object's type, metadata and inits, so each path copied below renders
        // against this alias; for example amount here and _super.amount both stand for
        // importTransaction.amount.
        this._super = new QInternalTransaction(type, metadata, inits);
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
        this.installments = _super.installments;
        this.nature = _super.nature;
        this.pendingNotification = _super.pendingNotification;
        this.showToReceiver = _super.showToReceiver;
        this.status = _super.status;
        this.toId = _super.toId;
        this.toName = _super.toName;
        this.transactionNumber = _super.transactionNumber;
        this.version = _super.version;
        this.voucherTransactions = _super.voucherTransactions;
    }

    /**
     * Builds the path on the first call, caches it in the field and returns that same instance on
     * later calls; each accessor below follows this pattern.
     */
    public QAccessClient accessClient() {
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

    /**
     * from and to are both QAccount paths, but their different property names make them two
     * distinct joins to the account entity.
     */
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

    /**
     * Built as a QTransaction path, not as the QInternalTransaction type used for _super.
     */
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

/*
 * Query type for OrderPayment entities, used to name their properties in Querydsl expressions
 * through the static orderPayment instance or a new instance. Each constructor leads to the one
 * taking type, metadata and inits. That one builds a QPayment over the same metadata and copies
 * every public final path from it, including authorizations, feedbacks, paymentRequests and
 * transfers. Apart from _super, no path is created at construction. Entity and value paths not
 * taken from the payment, such as order and oidcClient, are built on the first call of the method
 * named after the property and then cached in a protected field.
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

import org.alnovel.entities.access.QAccessClient;
import org.alnovel.entities.access.QBaseOidcClient;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.access.QPrincipalType;
import org.alnovel.entities.marketplace.QOrder;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QOperator;
import org.alnovel.entities.users.QTransactionFeedback;
import org.alnovel.entities.users.TransactionFeedback;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionNature;

/**
 * QOrderPayment is a Querydsl query type for OrderPayment
 */
@SuppressWarnings("all")
public class QOrderPayment extends EntityPathBase<OrderPayment> {

    private static final long serialVersionUID = 2116285879L;

    /**
     * Default inits for the variable constructor, and the base for the inits that the path and
     * metadata constructors derive.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance with alias orderPayment; a query that needs two order payments at once
     * needs a second instance with another variable name.
     */
    public static final QOrderPayment orderPayment = new QOrderPayment("orderPayment");

    /**
     * Models this order payment as a payment over the same type, metadata and inits, so its paths
     * resolve against the same variable; the public final fields are references to its paths.
     */
    public final QPayment _super;

    /**
     * Null until accessClient() runs; each protected path field is filled in the same way by its
     * own method and then reused.
     */
    protected QAccessClient accessClient;

    protected ext.java.math.QBigDecimal amount;

    //inherited
    public final EnumPath<TransactionAuthorizationStatus> authorizationStatus;

    //inherited
    public final EnumPath<TransactionAuthorizationType> authorizationType;

    //inherited
    public final ListPath<TransactionAuthorization, QTransactionAuthorization> authorizations;

    //inherited
    public final SetPath<VoucherPack, QVoucherPack> boughtVoucherPacks;

    protected QBasicUser by;

    protected QChannel channel;

    //inherited
    public final EnumPath<PaymentCreationType> creationType;

    //inherited
    public final SetPath<TransactionCustomFieldValue, QTransactionCustomFieldValue> customValues;

    protected ext.java.util.QDate date;

    //inherited
    public final StringPath description;

    protected ext.java.util.QDate expirationDate;

    //inherited
    public final BooleanPath feedbackExpirationNotified;

    //inherited
    public final BooleanPath feedbackExpirationReminderNotified;

    //inherited
    public final BooleanPath feedbackReminderNotified;

    //inherited
    public final SetPath<TransactionFeedback, QTransactionFeedback> feedbacks;

    protected QAccount from;

    //inherited
    public final NumberPath<Long> fromId;

    //inherited
    public final StringPath fromName;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final ListPath<Installment, QInstallment> installments;

    //inherited
    public final EnumPath<TransactionNature> nature;

    protected QAuthorizationLevel nextAuthorizationLevel;

    /**
     * Path to the property oidcClient; it is built only by oidcClient() and is not copied from
     * _super.
     */
    protected QBaseOidcClient oidcClient;

    /**
     * Path to the order property, typed by QOrder from the marketplace package; it is built only
     * by order().
     */
    protected QOrder order;

    //inherited
    public final SetPath<PaymentRequest, QPaymentRequest> paymentRequests;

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

    //inherited
    public final SetPath<PaymentTransfer, QPaymentTransfer> transfers;

    protected QTransferType type;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final SetPath<VoucherTransaction, QVoucherTransaction> voucherTransactions;

    /**
     * Root constructor: the variable becomes the query alias, with INITS as the inits.
     */
    public QOrderPayment(String variable) {
        this(OrderPayment.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Wraps an existing path, keeping its type and metadata and deriving the inits for that
     * metadata from INITS.
     */
    public QOrderPayment(Path<? extends OrderPayment> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOrderPayment(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Fixes the type to OrderPayment; the metadata constructor passes through here.
     */
    public QOrderPayment(PathMetadata metadata, PathInits inits) {
        this(OrderPayment.class, metadata, inits);
    }

    /**
     * _super is assigned first because every copy below reads it. The copies are references, so
     * expressions built from this object or from _super name the same properties of the same
     * variable.
     */
    public QOrderPayment(Class<? extends OrderPayment> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QPayment(type, metadata, inits);
        this.authorizations = _super.authorizations;
        this.authorizationStatus = _super.authorizationStatus;
        this.authorizationType = _super.authorizationType;
        this.boughtVoucherPacks = _super.boughtVoucherPacks;
        this.creationType = _super.creationType;
        this.customValues = _super.customValues;
        this.description = _super.description;
        this.feedbackExpirationNotified = _super.feedbackExpirationNotified;
        this.feedbackExpirationReminderNotified = _super.feedbackExpirationReminderNotified;
        this.feedbackReminderNotified = _super.feedbackReminderNotified;
        this.feedbacks = _super.feedbacks;
        this.fromId = _super.fromId;
        this.fromName = _super.fromName;
        this.id = _super.id;
        this.installments = _super.installments;
        this.nature = _super.nature;
        this.paymentRequests = _super.paymentRequests;
        this.pendingNotification = _super.pendingNotification;
        this.showToReceiver = _super.showToReceiver;
        this.status = _super.status;
        this.toId = _super.toId;
        this.toName = _super.toName;
        this.transactionNumber = _super.transactionNumber;
        this.transfers = _super.transfers;
        this.version = _super.version;
        this.voucherTransactions = _super.voucherTransactions;
    }

    /**
     * The first call builds a QAccessClient for property accessClient below this path and stores
     * it, so later calls return the same instance.
     */
    public QAccessClient accessClient() {
        if (accessClient == null) {
            accessClient = new QAccessClient(forProperty("accessClient"));
        }
        return accessClient;
    }

    /**
     * Value path for amount, cached after its first call like the entity paths.
     */
    public ext.java.math.QBigDecimal amount() {
        if (amount == null) {
            amount = new ext.java.math.QBigDecimal(forProperty("amount"));
        }
        return amount;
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

    public ext.java.util.QDate date() {
        if (date == null) {
            date = new ext.java.util.QDate(forProperty("date"));
        }
        return date;
    }

    public ext.java.util.QDate expirationDate() {
        if (expirationDate == null) {
            expirationDate = new ext.java.util.QDate(forProperty("expirationDate"));
        }
        return expirationDate;
    }

    /**
     * from() and to() give separate QAccount paths on the properties from and to, each cached in
     * its own field.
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

    public QBaseOidcClient oidcClient() {
        if (oidcClient == null) {
            oidcClient = new QBaseOidcClient(forProperty("oidcClient"));
        }
        return oidcClient;
    }

    public QOrder order() {
        if (order == null) {
            order = new QOrder(forProperty("order"));
        }
        return order;
    }

    public QPrincipalType principalType() {
        if (principalType == null) {
            principalType = new QPrincipalType(forProperty("principalType"));
        }
        return principalType;
    }

    /**
     * Typed as an operator path, whereas by() gives a basic user path.
     */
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
     * Path on the property transaction, distinct from _super, which stands for this order payment
     * itself.
     */
    public QTransaction transaction() {
        if (transaction == null) {
            transaction = new QTransaction(forProperty("transaction"));
        }
        return transaction;
    }

    /**
     * Path for the payment's transfer type on property type, cached after its first call.
     */
    public QTransferType type() {
        if (type == null) {
            type = new QTransferType(forProperty("type"));
        }
        return type;
    }

}

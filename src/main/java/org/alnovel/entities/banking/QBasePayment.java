/*
 * Describes the BasePayment entity as a Querydsl path, so queries can name its properties with
 * compile-time types. The full constructor builds a QInternalTransaction over the same type,
 * metadata and inits, then copies most of its scalar and collection paths into this object, so
 * both objects point at the same properties. Only the OIDC client association may be built in the
 * constructor, and only when the inits ask for it. Every other association stays null until its
 * accessor builds it and caches it in the protected field.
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
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QOperator;
import org.alnovel.entities.users.QTransactionFeedback;
import org.alnovel.entities.users.TransactionFeedback;

/**
 * QBasePayment is a Querydsl query type for BasePayment
 */
public class QBasePayment extends EntityPathBase<BasePayment> {

    private static final long serialVersionUID = -1361567519L;

    /**
     * Init set for root variables. In this class it only decides whether oidcClient is built
     * eagerly, and it is passed on to the superclass and to _super.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default instance bound to the variable "basePayment". A query that needs this entity twice,
     * such as a self join, needs a second instance with a different variable name.
     */
    public static final QBasePayment basePayment = new QBasePayment("basePayment");

    /**
     * Parent-type view over the same metadata. The constructor reads most inherited paths from it,
     * so it must be assigned before those copies; reading a field of a null _super would throw
     * NullPointerException.
     */
    public final QInternalTransaction _super;

    /**
     * Protected association fields that the constructor leaves null are filled by their accessors
     * on first call. Code that reads such a field directly before that call sees null.
     */
    protected QAccessClient accessClient;

    public final ext.java.math.QBigDecimal amount;

    /**
     * Field initializers like this one run after the superclass constructor and before the body of
     * the three-argument constructor, so these collection paths exist whichever constructor was
     * used.
     */
    public final ListPath<TransactionAuthorization, QTransactionAuthorization> authorizations = this.<TransactionAuthorization, QTransactionAuthorization>createList("authorizations", TransactionAuthorization.class, QTransactionAuthorization.class, PathInits.DIRECT2);

    public final EnumPath<org.alnovel.model.banking.transactions.TransactionAuthorizationStatus> authorizationStatus;

    public final EnumPath<org.alnovel.model.banking.transactions.TransactionAuthorizationType> authorizationType;

    protected QBasicUser by;

    protected QChannel channel;

    public final EnumPath<org.alnovel.model.banking.transactions.PaymentCreationType> creationType;

    public final SetPath<TransactionCustomFieldValue, QTransactionCustomFieldValue> customValues;

    public final ext.java.util.QDate date;

    public final StringPath description;

    public final ext.java.util.QDate expirationDate;

    public final BooleanPath feedbackExpirationNotified = createBoolean("feedbackExpirationNotified");

    public final BooleanPath feedbackExpirationReminderNotified = createBoolean("feedbackExpirationReminderNotified");

    public final BooleanPath feedbackReminderNotified = createBoolean("feedbackReminderNotified");

    public final SetPath<TransactionFeedback, QTransactionFeedback> feedbacks = this.<TransactionFeedback, QTransactionFeedback>createSet("feedbacks", TransactionFeedback.class, QTransactionFeedback.class, PathInits.DIRECT2);

    protected QAccount from;

    public final NumberPath<Long> fromId;

    public final StringPath fromName;

    public final NumberPath<Long> id;

    public final ListPath<Installment, QInstallment> installments;

    public final EnumPath<org.alnovel.model.banking.transactions.TransactionNature> nature;

    protected QAuthorizationLevel nextAuthorizationLevel;

    protected QBaseOidcClient oidcClient;

    public final SetPath<org.alnovel.entities.banking.PaymentRequest, QPaymentRequest> paymentRequests = this.<org.alnovel.entities.banking.PaymentRequest, QPaymentRequest>createSet("paymentRequests", org.alnovel.entities.banking.PaymentRequest.class, QPaymentRequest.class, PathInits.DIRECT2);

    public final BooleanPath pendingNotification;

    protected QPrincipalType principalType;

    protected QOperator receivedBy;

    public final BooleanPath showToReceiver;

    public final StringPath status;

    protected QAccount to;

    public final NumberPath<Long> toId;

    public final StringPath toName;

    protected QTransaction transaction;

    public final StringPath transactionNumber;

    protected QTransferType type;

    public final ext.java.lang.QInteger version;

    public final SetPath<org.alnovel.entities.banking.VoucherTransaction, QVoucherTransaction> voucherTransactions;

    public QBasePayment(String variable) {
        // Root path: the variable name becomes the query alias, and INITS applies in full.
        this(BasePayment.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBasePayment(Path<? extends BasePayment> path) {
        // Reuses the type and metadata of an existing path. PathInits.getFor returns INITS only
        // when that metadata is a root; for a nested path the library chooses the set.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBasePayment(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBasePayment(PathMetadata metadata, PathInits inits) {
        this(BasePayment.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. The superclass gets the same inits, then _super is built
     * and its paths are copied, with oidcClient the one association considered for eager creation.
     */
    public QBasePayment(Class<? extends BasePayment> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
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
        // When the inits name oidcClient, the path is built now with inits.get("oidcClient"), so
        // its own associations follow the nested settings. Otherwise the field stays null and
        // oidcClient() builds a plain one later.
        this.oidcClient = inits.isInitialized("oidcClient") ? new QBaseOidcClient(forProperty("oidcClient"), inits.get("oidcClient")) : null;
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
     * The child path comes from forProperty, so its metadata has this object as parent. It is
     * cached, so later calls return the same instance.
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

    /**
     * Returns the eagerly built path if the constructor made one, so its nested associations keep
     * the inits chosen there. Otherwise it builds one without nested inits.
     */
    public QBaseOidcClient oidcClient() {
        if (oidcClient == null) {
            oidcClient = new QBaseOidcClient(forProperty("oidcClient"));
        }
        return oidcClient;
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
     * Built on first call through the single-argument constructor and reused afterward, like the
     * other lazy accessors here.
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

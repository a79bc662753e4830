/*
 * Builds Querydsl query paths for PaymentRequest on top of the QInternalTransaction view, which in
 * turn builds a QTransaction. The main constructor creates that parent view over the same type,
 * metadata and inits and copies the shared paths from it. PaymentRequest adds its own comments,
 * scheduling, process-date, count and code paths as field initializers. The occurrenceInterval
 * path is built in the constructor when the inits mark it as initialized, and otherwise on first
 * access. The remaining associations are built lazily and cached.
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
import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.SchedulingType;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionNature;

/**
 * QPaymentRequest is a Querydsl query type for PaymentRequest
 */
public class QPaymentRequest extends EntityPathBase<PaymentRequest> {

    private static final long serialVersionUID = -158813379L;

    /**
     * Root setting PathInits.DIRECT2; under it the constructor sees "occurrenceInterval" as
     * initialized for the static instance.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared instance with the variable name "paymentRequest".
     */
    public static final QPaymentRequest paymentRequest = new QPaymentRequest("paymentRequest");

    /**
     * Parent view of type QInternalTransaction, so installments and voucherTransactions here come
     * from that class's own collection paths.
     */
    public final QInternalTransaction _super;

    protected QAccessClient accessClient;

    //inherited
    public final QBigDecimal amount;

    //inherited
    public final EnumPath<TransactionAuthorizationStatus> authorizationStatus;

    //inherited
    public final EnumPath<TransactionAuthorizationType> authorizationType;

    protected QBasicUser by;

    protected QChannel channel;

    /**
     * Own properties start here; they are created in field initializers, which run after the super
     * call, before the constructor body.
     */
    public final StringPath comments = createString("comments");

    //inherited
    public final EnumPath<PaymentCreationType> creationType;

    //inherited
    public final SetPath<TransactionCustomFieldValue, QTransactionCustomFieldValue> customValues;

    //inherited
    public final QDate date;

    //inherited
    public final StringPath description;

    //inherited
    public final QDate expirationDate;

    public final StringPath expirationDateComments = createString("expirationDateComments");

    public final BooleanPath firstSchedulingIsImmediate = createBoolean("firstSchedulingIsImmediate");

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

    protected QTimeInterval occurrenceInterval;

    //inherited
    public final BooleanPath pendingNotification;

    protected QPrincipalType principalType;

    /**
     * Built as an ext.java.util.QDate over property "processDate" instead of through a create
     * helper, so it shares the path type used for the other dates.
     */
    public final QDate processDate = new QDate(forProperty("processDate"));

    protected QOperator receivedBy;

    public final EnumPath<SchedulingType> scheduling = createEnum("scheduling", SchedulingType.class);

    /**
     * Integer path for "schedulingCount", using the same ext.java.lang.QInteger type as the
     * inherited version path.
     */
    public final ext.java.lang.QInteger schedulingCount = new ext.java.lang.QInteger(forProperty("schedulingCount"));

    //inherited
    public final BooleanPath showToReceiver;

    public final StringPath smsCode = createString("smsCode");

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

    //inherited
    public final SetPath<VoucherTransaction, QVoucherTransaction> voucherTransactions;

    public QPaymentRequest(String variable) {
        // Applies INITS in full, so the static instance gets its occurrenceInterval path at
        // construction.
        this(PaymentRequest.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPaymentRequest(Path<? extends PaymentRequest> path) {
        // PathInits.getFor picks the setting from the wrapped path's metadata, with INITS as the
        // root choice.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPaymentRequest(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPaymentRequest(PathMetadata metadata, PathInits inits) {
        this(PaymentRequest.class, metadata, inits);
    }

    public QPaymentRequest(Class<? extends PaymentRequest> type, PathMetadata metadata, PathInits inits) {
        // super stores the metadata first; the field initializers and every forProperty call below
        // depend on it.
        super(type, metadata, inits);
        // The parent view builds its own QTransaction parent in turn, so the copied paths
        // ultimately trace back to that object.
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
        // Eager only when "occurrenceInterval" is initialized; unlike the order path in
        // QOrderAmountReservation, no nested inits are passed on.
        this.occurrenceInterval = inits.isInitialized("occurrenceInterval") ? new QTimeInterval(forProperty("occurrenceInterval")) : null;
        this.pendingNotification = _super.pendingNotification;
        this.showToReceiver = _super.showToReceiver;
        this.status = _super.status;
        this.toId = _super.toId;
        this.toName = _super.toName;
        this.transactionNumber = _super.transactionNumber;
        this.version = _super.version;
        this.voucherTransactions = _super.voucherTransactions;
    }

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

    public QTimeInterval occurrenceInterval() {
        // Covers the case where the constructor left the field null; later calls reuse the same
        // path.
        if (occurrenceInterval == null) {
            occurrenceInterval = new QTimeInterval(forProperty("occurrenceInterval"));
        }
        return occurrenceInterval;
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
        // Association path named "transaction", distinct from the parent views held in _super.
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

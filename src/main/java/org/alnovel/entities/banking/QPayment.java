/*
 * Builds Querydsl query paths for the Payment entity on top of the QBasePayment view. The main
 * constructor creates that parent view over the same type, metadata and inits, then copies its
 * paths for amounts, dates, authorization state, names, feedback flags and several collections
 * into this class's fields. Payment adds two set paths of its own, bought voucher packs and
 * transfers. The association paths, including the client-related ones, are each built on the first
 * call to their accessor and then kept. Every other constructor funnels into the three-argument
 * constructor, so the parent view is always built.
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
import org.alnovel.entities.access.QBaseOidcClient;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.access.QPrincipalType;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QOperator;
import org.alnovel.entities.users.QTransactionFeedback;
import org.alnovel.entities.users.TransactionFeedback;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionNature;

/**
 * QPayment is a Querydsl query type for Payment
 */
public class QPayment extends EntityPathBase<Payment> {

    private static final long serialVersionUID = -1584069902L;

    /**
     * Root setting PathInits.DIRECT2, used when a variable name is given and otherwise passed to
     * PathInits.getFor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared instance with the variable name "payment".
     */
    public static final QPayment payment = new QPayment("payment");

    /**
     * Parent view whose paths the constructor copies; this class's association accessors do not
     * read from it and build their own paths.
     */
    public final QBasePayment _super;

    protected QAccessClient accessClient;

    //inherited
    public final QBigDecimal amount;

    //inherited
    public final ListPath<TransactionAuthorization, QTransactionAuthorization> authorizations;

    //inherited
    public final EnumPath<TransactionAuthorizationStatus> authorizationStatus;

    //inherited
    public final EnumPath<TransactionAuthorizationType> authorizationType;

    /**
     * Own set path, not copied from _super; elements are queried through QVoucherPack with
     * PathInits.DIRECT2.
     */
    public final SetPath<VoucherPack, QVoucherPack> boughtVoucherPacks = this.<VoucherPack, QVoucherPack>createSet("boughtVoucherPacks", VoucherPack.class, QVoucherPack.class, PathInits.DIRECT2);

    protected QBasicUser by;

    protected QChannel channel;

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

    protected QBaseOidcClient oidcClient;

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

    /**
     * Own set path for the payment's transfers; elements are queried through QPaymentTransfer.
     */
    public final SetPath<PaymentTransfer, QPaymentTransfer> transfers = this.<PaymentTransfer, QPaymentTransfer>createSet("transfers", PaymentTransfer.class, QPaymentTransfer.class, PathInits.DIRECT2);

    protected QTransferType type;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final SetPath<VoucherTransaction, QVoucherTransaction> voucherTransactions;

    public QPayment(String variable) {
        // Turns the variable name into root metadata and applies INITS in full.
        this(Payment.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPayment(Path<? extends Payment> path) {
        // Keeps the wrapped path's runtime type, so a subtype of Payment stays typed as that
        // subtype.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPayment(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPayment(PathMetadata metadata, PathInits inits) {
        this(Payment.class, metadata, inits);
    }

    public QPayment(Class<? extends Payment> type, PathMetadata metadata, PathInits inits) {
        // super must come first: the two set field initializers run after it and call createSet,
        // which depends on the metadata stored there.
        super(type, metadata, inits);
        this._super = new QBasePayment(type, metadata, inits);
        // The collection paths copied here (authorizations, feedbacks, installments,
        // paymentRequests, voucherTransactions) are the same instances _super holds, not new ones.
        this.amount = _super.amount;
        this.authorizations = _super.authorizations;
        this.authorizationStatus = _super.authorizationStatus;
        this.authorizationType = _super.authorizationType;
        this.creationType = _super.creationType;
        this.customValues = _super.customValues;
        this.date = _super.date;
        this.description = _super.description;
        this.expirationDate = _super.expirationDate;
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
        this.version = _super.version;
        this.voucherTransactions = _super.voucherTransactions;
    }

    public QAccessClient accessClient() {
        // Created once under this object's metadata with property name "accessClient", then
        // returned from the field on each later call.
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

    public QBaseOidcClient oidcClient() {
        // Same lazy pattern for the "oidcClient" association, which appears in this class but not
        // in QInternalTransaction.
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
        // The "to" and "from" accessors each build a QAccount; the plain toId and fromId number
        // paths copied from _super need no join.
        if (to == null) {
            to = new QAccount(forProperty("to"));
        }
        return to;
    }

    public QTransaction transaction() {
        // A separate association named "transaction", not the parent view held in _super.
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

/*
 * Describes recurring payments for Querydsl queries. The shared payment columns come from a
 * QBasePayment view, and occurrencesCount and occurrenceInterval are added here. The constructor
 * builds that view with the same type, metadata and init settings, then copies each of its paths
 * into a final field of the same name. As a result, recurringPayment.amount and
 * recurringPayment._super.amount are one object. References to other entities start out null:
 * occurrenceInterval may be built in the constructor, while every other reference is created by
 * its accessor on first call and reused afterwards.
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
import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionNature;

/**
 * QRecurringPayment is a Querydsl query type for RecurringPayment
 */
public class QRecurringPayment extends EntityPathBase<RecurringPayment> {

	private static final long serialVersionUID = -105230083L;

	/**
	 * The constructor checks inits only for occurrenceInterval, so that is the one reference
	 * DIRECT2 can make the root instance build up front.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QRecurringPayment recurringPayment = new QRecurringPayment(
			"recurringPayment");

	/**
	 * Assigned in the constructor rather than at declaration because it needs the constructor's
	 * type, metadata and inits; passing type through keeps a subclass's class on the shared view.
	 */
	public final QBasePayment _super;

	/**
	 * No constructor branch sets this or the other protected references except occurrenceInterval,
	 * so read them through their accessor methods, since the field is null until the accessor
	 * runs.
	 */
	protected QAccessClient accessClient;

	// inherited
	public final QBigDecimal amount;

	// inherited
	public final ListPath<TransactionAuthorization, QTransactionAuthorization> authorizations;

	// inherited
	public final EnumPath<TransactionAuthorizationStatus> authorizationStatus;

	// inherited
	public final EnumPath<TransactionAuthorizationType> authorizationType;

	protected QBasicUser by;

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
	public final BooleanPath feedbackExpirationNotified;

	// inherited
	public final BooleanPath feedbackExpirationReminderNotified;

	// inherited
	public final BooleanPath feedbackReminderNotified;

	// inherited
	public final SetPath<TransactionFeedback, QTransactionFeedback> feedbacks;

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

	protected QAuthorizationLevel nextAuthorizationLevel;

	protected QTimeInterval occurrenceInterval;

	/**
	 * Built from this path's own property, not copied from _super, since it is a column only
	 * recurring payments add.
	 */
	public final ext.java.lang.QInteger occurrencesCount = new ext.java.lang.QInteger(
			forProperty("occurrencesCount"));

	protected QBaseOidcClient oidcClient;

	// inherited
	public final SetPath<PaymentRequest, QPaymentRequest> paymentRequests;

	// inherited
	public final BooleanPath pendingNotification;

	protected QPrincipalType principalType;

	protected QOperator receivedBy;

	// inherited
	public final BooleanPath showToReceiver;

	// inherited
	public final StringPath status;

	protected QAccount to;

	// inherited
	public final NumberPath<Long> toId;

	// inherited
	public final StringPath toName;

	protected QTransaction transaction;

	// inherited
	public final StringPath transactionNumber;

	protected QTransferType type;

	// inherited
	public final ext.java.lang.QInteger version;

	// inherited
	public final SetPath<VoucherTransaction, QVoucherTransaction> voucherTransactions;

	public QRecurringPayment(String variable) {
		// The variable string becomes the query alias; INITS applies because this is a root path.
		this(RecurringPayment.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QRecurringPayment(Path<? extends RecurringPayment> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(
				path.getMetadata(), INITS));
	}

	public QRecurringPayment(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QRecurringPayment(PathMetadata metadata, PathInits inits) {
		this(RecurringPayment.class, metadata, inits);
	}

	public QRecurringPayment(Class<? extends RecurringPayment> type,
			PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Must run before the copies below, each of which reads a field of _super; with _super
		// still null they would throw NullPointerException.
		this._super = new QBasePayment(type, metadata, inits);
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
		// The only reference this constructor may build eagerly, and it is given no nested
		// settings; when inits does not name it, occurrenceInterval() builds it later.
		this.occurrenceInterval = inits.isInitialized("occurrenceInterval") ? new QTimeInterval(
				forProperty("occurrenceInterval")) : null;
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

	/**
	 * Creates the access-client path on first call and returns the same object afterwards; by,
	 * channel, from and the accessors that follow work the same way.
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
	 * from and to are separate properties of type QAccount, so a query can join both accounts
	 * independently under distinct paths.
	 */
	public QAccount from() {
		if (from == null) {
			from = new QAccount(forProperty("from"));
		}
		return from;
	}

	public QAuthorizationLevel nextAuthorizationLevel() {
		if (nextAuthorizationLevel == null) {
			nextAuthorizationLevel = new QAuthorizationLevel(
					forProperty("nextAuthorizationLevel"));
		}
		return nextAuthorizationLevel;
	}

	/**
	 * Returns the interval built in the constructor when inits requested it, otherwise creates it
	 * now; either way every later call shares one object.
	 */
	public QTimeInterval occurrenceInterval() {
		if (occurrenceInterval == null) {
			occurrenceInterval = new QTimeInterval(
					forProperty("occurrenceInterval"));
		}
		return occurrenceInterval;
	}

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
	 * Uses the general QTransaction type; the same lazy, cached creation applies as for the other
	 * references.
	 */
	public QTransaction transaction() {
		if (transaction == null) {
			transaction = new QTransaction(forProperty("transaction"));
		}
		return transaction;
	}

	/**
	 * Last of the lazy references: it shares the cached-on-first-call rule, and callers should not
	 * read the protected type field directly.
	 */
	public QTransferType type() {
		if (type == null) {
			type = new QTransferType(forProperty("type"));
		}
		return type;
	}

}

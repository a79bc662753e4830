/*
 * Describes occurrences of a recurring payment for Querydsl queries. Amount, due date, id, number,
 * status and transfers are taken from a QInstallment view built over this same path.
 * recurringPayment, by and transaction point to other entities. The constructor builds the view
 * first and copies its paths, and it builds recurringPayment only when the init settings ask for
 * it. by and transaction are always created by their accessors on first call.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.users.QBasicUser;
import org.alnovel.model.banking.transactions.InstallmentStatus;

/**
 * QRecurringPaymentOccurrence is a Querydsl query type for RecurringPaymentOccurrence
 */
public class QRecurringPaymentOccurrence extends EntityPathBase<RecurringPaymentOccurrence> {

	private static final long serialVersionUID = 310886062L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QRecurringPaymentOccurrence recurringPaymentOccurrence = new QRecurringPaymentOccurrence(
			"recurringPaymentOccurrence");

	/**
	 * Assigned in the constructor because it needs the constructor's type, metadata and inits, so
	 * the copied paths share this path's metadata.
	 */
	public final QInstallment _super;

	// inherited
	public final QBigDecimal amount;

	protected QBasicUser by;

	// inherited
	public final QDate dueDate;

	// inherited
	public final NumberPath<Long> id;

	// inherited
	public final ext.java.lang.QInteger number;

	protected QRecurringPayment recurringPayment;

	// inherited
	public final EnumPath<InstallmentStatus> status;

	/**
	 * Typed as QInternalTransaction, so only internal-transaction columns are reachable through
	 * this join.
	 */
	protected QInternalTransaction transaction;

	// inherited
	public final SetPath<InstallmentTransfer, QInstallmentTransfer> transfers;

	public QRecurringPaymentOccurrence(String variable) {
		this(RecurringPaymentOccurrence.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QRecurringPaymentOccurrence(Path<? extends RecurringPaymentOccurrence> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(
				path.getMetadata(), INITS));
	}

	public QRecurringPaymentOccurrence(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QRecurringPaymentOccurrence(PathMetadata metadata, PathInits inits) {
		this(RecurringPaymentOccurrence.class, metadata, inits);
	}

	public QRecurringPaymentOccurrence(Class<? extends RecurringPaymentOccurrence> type,
			PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Must precede the copies that follow, all of which read from _super.
		this._super = new QInstallment(type, metadata, inits);
		this.amount = _super.amount;
		this.dueDate = _super.dueDate;
		this.id = _super.id;
		this.number = _super.number;
		// Nested settings are handed down, so from the root instance the recurring payment is
		// built with one remaining level, enough for QRecurringPayment to check inits for its
		// occurrenceInterval.
		this.recurringPayment = inits.isInitialized("recurringPayment") ? new QRecurringPayment(
				forProperty("recurringPayment"), inits.get("recurringPayment")) : null;
		this.status = _super.status;
		this.transfers = _super.transfers;
	}

	/**
	 * Builds the by path with default settings on first call and returns the same object
	 * afterwards; no constructor branch sets it.
	 */
	public QBasicUser by() {
		if (by == null) {
			by = new QBasicUser(forProperty("by"));
		}
		return by;
	}

	/**
	 * When the constructor skipped it, this creates a recurring payment path with default settings
	 * instead of the nested ones.
	 */
	public QRecurringPayment recurringPayment() {
		if (recurringPayment == null) {
			recurringPayment = new QRecurringPayment(forProperty("recurringPayment"));
		}
		return recurringPayment;
	}

	public QInternalTransaction transaction() {
		if (transaction == null) {
			transaction = new QInternalTransaction(forProperty("transaction"));
		}
		return transaction;
	}

}

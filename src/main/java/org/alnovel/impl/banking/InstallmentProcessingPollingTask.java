/*
 * Batch task that pays installments still in SCHEDULED status whose due date is before the
 * database's current timestamp. nextIds pages their ids; process and finish dispatch on the
 * concrete type to the scheduled payment service or the recurring payment service. A processing
 * error marks the installment failed. TransferException errors are neither logged nor stored as
 * error logs.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.dsl.DateTimeExpression;

import java.util.Collection;

import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.QInstallment;
import org.alnovel.entities.banking.RecurringPaymentOccurrence;
import org.alnovel.entities.banking.ScheduledPaymentInstallment;
import org.alnovel.impl.utils.tasks.EntityBatchPollingTask;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Polling task to process scheduled payments / recurring payment occurrences
 */
@Component
public class InstallmentProcessingPollingTask extends EntityBatchPollingTask<Installment> {

	@Autowired
	private ScheduledPaymentServiceLocal scheduledPaymentService;

	@Autowired
	private RecurringPaymentServiceLocal recurringPaymentService;

	public InstallmentProcessingPollingTask() {
		super(Installment.class);
	}

	@Override
	public String getName() {
		return "Installment processing";
	}

	@Override
	protected void finish(Installment installment, Throwable error) throws Throwable {
		// Only failures are handled: the installment is marked failed through the service for its
		// type. Any other kind throws IllegalStateException.
		if (error != null) {
			if (installment instanceof ScheduledPaymentInstallment) {
				scheduledPaymentService.markAsFailed((ScheduledPaymentInstallment) installment);
			} else if (installment instanceof RecurringPaymentOccurrence) {
				recurringPaymentService.markAsFailed((RecurringPaymentOccurrence) installment);
			} else {
				throw new IllegalStateException("Unhandled installment kind: " + installment);
			}
		}
	}

	@Override
	protected boolean logProcessingErrors(Installment entity) {
	    // Failed payments are expected, so processing errors are not logged
		return false;
	}
	
	@Override
	protected Collection<Long> nextIds() throws Throwable {
		final QInstallment i = QInstallment.installment;
		// Each call takes at most BATCH_SIZE ids.
		return from(i)
				.where(
						i.status.eq(InstallmentStatus.SCHEDULED),
						i.dueDate.before(DateTimeExpression.currentTimestamp())
				).limit(BATCH_SIZE).list(i.id);
	}

	@Override
	protected void process(Installment installment) throws Throwable {
		// Scheduled payment installments and recurring payment occurrences are the two kinds
		// handled here; any other kind throws IllegalStateException, which then reaches finish as
		// an error.
		if (installment instanceof ScheduledPaymentInstallment) {
			scheduledPaymentService.processInstallment((ScheduledPaymentInstallment) installment);
		} else if (installment instanceof RecurringPaymentOccurrence) {
			recurringPaymentService.processOccurrence((RecurringPaymentOccurrence) installment);
		} else {
			throw new IllegalStateException("Unhandled installment kind: " + installment);
		}
	}

	@Override
	protected boolean shouldGenerateErrorLog(Long networkId, Throwable error) {
		// Don't store error logs for transfer exceptions - it is an expected error
		return !(error instanceof TransferException);
	}
}

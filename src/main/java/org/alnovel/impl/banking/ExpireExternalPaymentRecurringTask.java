/*
 * Finds pending external payments whose expiration date has passed and expires them. nextIds
 * selects a batch of matching ids, process passes each payment to the external payment service's
 * expire, and finish takes no further step.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.dsl.DateTimeExpression;

import java.util.Collection;

import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.QExternalPayment;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.banking.transactions.ExternalPaymentStatus;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExpireExternalPaymentRecurringTask extends EntityBatchRecurringTask<ExternalPayment> {

	@Autowired
	private ExternalPaymentServiceLocal externalPaymentService;

	public ExpireExternalPaymentRecurringTask() {
		super(ExternalPayment.class);
	}

	@Override
	public MessageKey getMessageKey() {
		return SystemKeys.RecurringTasks.EXPIRE_EXTERNAL_PAYMENT;
	}

	/**
	 * Left empty, so no per-payment step follows processing, whether or not an exception was
	 * passed in.
	 */
	@Override
	protected void finish(ExternalPayment externalPayment, Throwable exception) throws Throwable {
	}

	/**
	 * A payment qualifies only while its status string equals the PENDING constant's name and its
	 * expiration date lies strictly before the current timestamp; each call returns at most
	 * BATCH_SIZE ids.
	 */
	@Override
	protected Collection<Long> nextIds() throws Throwable {
		QExternalPayment qExternalPayment = QExternalPayment.externalPayment;
		// The expiration date is compared with the database's current timestamp, not the
		// application clock.
		return from(qExternalPayment)
                .where(qExternalPayment.status.eq(ExternalPaymentStatus.PENDING.name())
                    .and(qExternalPayment.expirationDate.before(DateTimeExpression.currentTimestamp())))
                .limit(BATCH_SIZE)
				.list(qExternalPayment.id);
	}

	@Override
	protected void process(ExternalPayment externalPayment) throws Throwable {
        externalPaymentService.expire(externalPayment);
	}
}

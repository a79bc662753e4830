/*
 * Handles payment requests in batches, covering two cases in one query: open requests past their
 * expiration date and scheduled requests past their process date. nextIds selects up to BATCH_SIZE
 * ids matching either case. process expires open requests or runs the scheduling of scheduled ones
 * according to the current status, and finish reopens a scheduled request whose processing raised
 * an error. Transfer exceptions are kept out of the error logs.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.DateTimeExpression;

import java.util.Collection;

import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.QPaymentRequest;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.PaymentRequestStatus;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PaymentRequestProcessingRecurringTask extends EntityBatchRecurringTask<PaymentRequest> {
    @Autowired
    private PaymentRequestServiceLocal paymentRequestService;

    public PaymentRequestProcessingRecurringTask() {
        super(PaymentRequest.class);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PAYMENT_REQUEST_PROCESSING;
    }

    @Override
    protected boolean doLogProcessingErrors(final PaymentRequest instance, final Throwable error) {
        return false;
    }

    @Override
    protected boolean doShouldGenerateErrorLog(final Long identifier, final Throwable error) {
        // We don't want to generate errors for transfer exceptions
        return !(error instanceof TransferException);
    }

    @Override
    protected void finish(final PaymentRequest entity, final Throwable error) throws Throwable {
        if ((error != null)) {
            // Only a request that is still SCHEDULED after the error is reopened; one whose status
            // has already changed is left as it is.
            if (entity.getStatus() == PaymentRequestStatus.SCHEDULED) {
                paymentRequestService.reopenFailed(entity);
            }
        }
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        final QPaymentRequest pr = QPaymentRequest.paymentRequest;
        final BooleanExpression expiredExp = pr.status.eq(PaymentRequestStatus.OPEN.name()).
                and(pr.expirationDate.before(DateTimeExpression.currentTimestamp()));
        final BooleanExpression scheduledExp = pr.status.eq(PaymentRequestStatus.SCHEDULED.name()).
                and(pr.processDate.before(DateTimeExpression.currentTimestamp()));
        // The two cases are joined with or, so a single batch can mix expired open requests and
        // due scheduled ones.
        return from(pr).where(expiredExp.or(scheduledExp))
                .limit(BATCH_SIZE)
                .list(pr.id);
    }

    @Override
    protected void process(final PaymentRequest item) throws Throwable {
        if (item.getStatus() == PaymentRequestStatus.OPEN) {
            paymentRequestService.expire(item);
        } else if (item.getStatus() == PaymentRequestStatus.SCHEDULED) {
            paymentRequestService.processScheduling(item);
        }
    }
}

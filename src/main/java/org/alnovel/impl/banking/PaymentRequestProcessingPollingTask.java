/*
 * Periodically advances payment requests whose deadline has passed: open requests past their
 * expiration date are expired, and scheduled requests past their process date are run through the
 * payment request service. nextIds supplies a bounded batch of candidate ids, and process
 * dispatches on each request's current status. finish receives the outcome, and a scheduled
 * request whose processing threw is reopened as failed. Transfer failures are kept out of the
 * error log.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.DateTimeExpression;

import java.util.Collection;

import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.QPaymentRequest;
import org.alnovel.impl.utils.tasks.EntityBatchPollingTask;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.PaymentRequestStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PaymentRequestProcessingPollingTask extends EntityBatchPollingTask<PaymentRequest> {

    @Autowired
    private PaymentRequestServiceLocal paymentRequestService;

    public PaymentRequestProcessingPollingTask() {
        super(PaymentRequest.class);
    }

    @Override
    public String getName() {
        return "Payment request processing";
    }

    /**
     * On success nothing happens here. On a failure the request is reopened only if it still reads
     * SCHEDULED, so an open request that failed to expire is left as it is.
     */
    @Override
    protected void finish(final PaymentRequest request, final Throwable error) throws Throwable {
        final boolean isSuccessful = error == null;
        if (!isSuccessful) {
            if (request.getStatus() == PaymentRequestStatus.SCHEDULED) {
                paymentRequestService.reopenFailed(request);
            }
        }
    }

    /**
     * Returns false for every request.
     */
    @Override
    protected boolean logProcessingErrors(final PaymentRequest request) {
        return false;
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        final QPaymentRequest r = QPaymentRequest.paymentRequest;
        // Status is matched against the enum constant's name, and the comparison time is the
        // database's current timestamp, so both conditions use the same clock.
        final BooleanExpression openExpr = r.status.eq(PaymentRequestStatus.OPEN.name())
                    .and(r.expirationDate.before(DateTimeExpression.currentTimestamp()));
        final BooleanExpression scheduledExpr = r.status.eq(PaymentRequestStatus.SCHEDULED.name())
                    .and(r.processDate.before(DateTimeExpression.currentTimestamp()));
        // Either condition qualifies a row, and the result is capped at BATCH_SIZE ids; any
        // qualifying rows beyond that remain until a later poll.
        return from(r)
                    .where(openExpr.or(scheduledExpr))
                    .limit(BATCH_SIZE)
                    .list(r.id);
    }

    @Override
    protected void process(final PaymentRequest paymentRequest) throws Throwable {
        // A request whose status is neither OPEN nor SCHEDULED by the time it is processed, for
        // example one already handled since its id was selected, falls through both branches and
        // is left untouched.
        if (paymentRequest.getStatus() == PaymentRequestStatus.OPEN) {
            paymentRequestService.expire(paymentRequest);
        } else if (paymentRequest.getStatus() == PaymentRequestStatus.SCHEDULED) {
                paymentRequestService.processScheduling(paymentRequest);
        }
    }

    /**
     * Do not generate error log if the error is a TransferException
     */
    @Override
    protected boolean shouldGenerateErrorLog(final Long networkId, final Throwable error) {
        // A null error is not an instance of anything, so it yields true, as any non-transfer
        // throwable does.
        return !(error instanceof TransferException);
    }
}

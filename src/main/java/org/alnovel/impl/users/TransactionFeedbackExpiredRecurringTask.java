/*
 * Recurring task that creates the expired feedback for each payment it processes, configured with
 * the transfer type's expiration days and the payment's expiration flag.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.NumberPath;

import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.QBasePayment;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Recurring task which creates the expired feedback for payments whose feedback time has expired
 */
@Component
public class TransactionFeedbackExpiredRecurringTask extends AbstractTransactionFeedbackRecurringTask {

    @Autowired
    private TransactionFeedbackServiceLocal transactionFeedbackService;

    public TransactionFeedbackExpiredRecurringTask() {
        super((NumberPath) QPaymentTransferType.paymentTransferType.feedbackExpirationDays, QBasePayment.basePayment.feedbackExpirationNotified, false);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.TRANSACTION_FEEDBACK_EXPIRED;
    }

    @Override
    protected void finish(final BasePayment payment, final Throwable error) throws Throwable {
        // Runs with or without an error, so the flag is set even when creating the feedback
        // failed.
        payment.setFeedbackExpirationNotified(true);
    }

    @Override
    protected void process(final BasePayment payment) throws Throwable {
        // The feedback service creates the expired feedback; any exception it throws propagates to
        // the base task.
        transactionFeedbackService.createExpiredFeedback(payment);
    }
}

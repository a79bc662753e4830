/*
 * Recurring task that warns the payer ahead of the feedback deadline, driven by the transfer
 * type's expiration reminder days and the payment's expiration reminder flag.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.NumberPath;

import java.util.Date;

import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.QBasePayment;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

/**
 * Recurring task which reminds payers that the time to give transaction feedback is about to expire
 */
@Component
public class TransactionFeedbackExpirationReminderRecurringTask extends AbstractTransactionFeedbackNotificationRecurringTask {

    public TransactionFeedbackExpirationReminderRecurringTask() {
        super((NumberPath) QPaymentTransferType.paymentTransferType.feedbackExpirationReminderDays, QBasePayment.basePayment.feedbackExpirationReminderNotified);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.TRANSACTION_FEEDBACK_EXPIRATION_REMINDER;
    }

    @Override
    protected void finish(final BasePayment payment, final Throwable error) throws Throwable {
        // Sets the flag even when error is non-null, so a failed reminder is still marked as sent.
        payment.setFeedbackExpirationReminderNotified(true);
    }

    @Override
    protected void notifyTransactionProcessed(final BasePayment payment, final Date executionDate) {
        final Date now = DateHelper.now();
        // Notifies only while now is not after the execution date. With the date at 10:00, a run
        // at 09:59 or 10:00 sends the reminder and one at 10:01 does not.
        if (!now.after(executionDate)) {
            notificationHandler.user(payment.getFromUser()).feedbackAndReference().feedbackExpirationReminder(payment, payment.getToUser(), executionDate);
        }
    }

}

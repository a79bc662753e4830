/*
 * Recurring task that sends payers a feedback reminder, using the transfer type's reminder days
 * and the payment's reminder flag. It picks an optional-feedback or required-feedback notification
 * from the transfer type's setting and the payment's creation type. It sends nothing once the
 * execution date has passed.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.NumberPath;

import java.util.Date;

import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QBasePayment;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.users.references.TransactionFeedbackSetting;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

/**
 * Recurring task which reminds payers to give feedback on their transactions
 */
@Component
public class TransactionFeedbackReminderRecurringTask extends AbstractTransactionFeedbackNotificationRecurringTask {

    public TransactionFeedbackReminderRecurringTask() {
        super((NumberPath) QPaymentTransferType.paymentTransferType.feedbackReminderDays, QBasePayment.basePayment.feedbackReminderNotified);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.TRANSACTION_FEEDBACK_REMINDER;
    }

    @Override
    protected void finish(final BasePayment payment, final Throwable error) throws Throwable {
        // Marks the payment as reminded even when error is non-null.
        payment.setFeedbackReminderNotified(true);
    }

    @Override
    protected void notifyTransactionProcessed(final BasePayment payment, final Date executionDate) {
        final Date now = DateHelper.now();
        // Equal dates still notify; only a run after the execution date is skipped.
        if (!now.after(executionDate)) {
            // Check if it's the optional or required feedback
            final PaymentTransferType transferType = (PaymentTransferType) payment.getType();
            final TransactionFeedbackSetting feedbackSetting = transferType.getFeedbackSetting();
            final boolean optional;
            // For ORDER payments only OPTIONAL counts as optional, while for other payments
            // WEB_SHOP_REQUIRED also does. So a WEB_SHOP_REQUIRED transfer type sends the required
            // reminder for an ORDER payment but the optional one otherwise. Any other setting gets
            // the required reminder.
            if (payment.getCreationType() == PaymentCreationType.ORDER) {
                optional = feedbackSetting == TransactionFeedbackSetting.OPTIONAL;
            } else {
                optional = feedbackSetting == TransactionFeedbackSetting.OPTIONAL || feedbackSetting == TransactionFeedbackSetting.WEB_SHOP_REQUIRED;
            }
            if (optional) {
                notificationHandler.user(payment.getFromUser()).feedbackAndReference().feedbackOptional(payment, payment.getToUser(), executionDate);
            } else {
                notificationHandler.user(payment.getFromUser()).feedbackAndReference().feedbackRequired(payment, payment.getToUser(), executionDate);
            }
        }
    }
}

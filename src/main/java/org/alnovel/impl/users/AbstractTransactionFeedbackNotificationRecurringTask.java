/*
 * Turns each selected payment into a notification call with the date by which feedback must be
 * given. It always asks the base query to apply the ignore list and the give-feedback permission.
 * Subclasses supply the days and already-notified columns and the notification itself.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.NumberPath;

import java.util.Date;

import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.ObjectHelper;

/**
 * A base recurring task that notifies users about payments that accepts feedbacks and the due date to give the feedback expired
 */
public abstract class AbstractTransactionFeedbackNotificationRecurringTask extends AbstractTransactionFeedbackRecurringTask {

    public AbstractTransactionFeedbackNotificationRecurringTask(final NumberPath<Integer> days, final BooleanPath alreadyNotifiedPath) {
        // Passes true so the query also excludes ignored payer and payee pairs and payers lacking
        // the give-feedback permission.
        super(days, alreadyNotifiedPath, true);
    }

    /**
     * Called for each transaction
     */
    protected abstract void notifyTransactionProcessed(BasePayment transaction, final Date expirationDate);

    @Override
    protected final void process(final BasePayment transaction) throws Throwable {
        // Payments whose type is not a PaymentTransferType, or has no expiration days, get no
        // notification; for example, a process date X with 10 expiration days gives X plus 10
        // days.
        final PaymentTransferType type = ObjectHelper.ifType(transaction.getType(), PaymentTransferType.class);
        if (type != null && type.getFeedbackExpirationDays() != null) {
            final Date expirationDate = DateHelper.add(transaction.getProcessDate(), TimeField.DAYS, type.getFeedbackExpirationDays());
            notifyTransactionProcessed(transaction, expirationDate);
        }
    }
}

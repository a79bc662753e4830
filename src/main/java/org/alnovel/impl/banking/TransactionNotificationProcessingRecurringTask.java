/*
 * Recurring task that runs the shared entity notification processing for transactions. It supplies
 * only the message key that identifies the task and the TRANSACTION entity type.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Transaction;
import org.alnovel.impl.messaging.BaseEntityNotificationProcessingRecurringTask;
import org.alnovel.impl.utils.notifications.NotificationProcessingEntityType;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

/**
 * Recurring task for {@link org.alnovel.model.system.SystemKeys.RecurringTasks#TRANSACTION_NOTIFICATION_PROCESSING}
 */
@Component
public class TransactionNotificationProcessingRecurringTask extends BaseEntityNotificationProcessingRecurringTask {
    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.TRANSACTION_NOTIFICATION_PROCESSING;
    }

    @Override
    protected NotificationProcessingEntityType<Transaction> getNotificationProcessingEntityType() {
        // This is the same type that TransactionNotificationProcessingHandlerImpl.getType returns.
        return NotificationProcessingEntityType.TRANSACTION;
    }
}

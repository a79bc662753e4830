/*
 * Declares the recurring task that processes transfer notifications. It supplies only its message
 * key and the TRANSFER entity type, and everything else comes from the base notification
 * processing task.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Transfer;
import org.alnovel.impl.messaging.BaseEntityNotificationProcessingRecurringTask;
import org.alnovel.impl.utils.notifications.NotificationProcessingEntityType;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

/**
 * Notification processing for the Transfer module of Alnovel
 */
@Component
public class TransferNotificationProcessingRecurringTask extends BaseEntityNotificationProcessingRecurringTask {

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.TRANSFER_NOTIFICATION_PROCESSING;
    }

    @Override
    protected NotificationProcessingEntityType<Transfer> getNotificationProcessingEntityType() {
        return NotificationProcessingEntityType.TRANSFER;
    }

}

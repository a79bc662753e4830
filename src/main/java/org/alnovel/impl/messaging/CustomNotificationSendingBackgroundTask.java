/*
 * Carries a custom notification through the background task queue in two steps. scheduling turns
 * the notification into a JSON string parameter, and doExecute later reads that string back and
 * hands the notification to the notification handler. The string is the only state passed between
 * the two steps. Whatever JsonConverter writes must therefore be readable by the ObjectMapper from
 * JacksonConfiguration.
 */
package org.alnovel.impl.messaging;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.notifications.CustomNotification;
import org.alnovel.impl.utils.notifications.NotificationHandlerImplementor;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;

/**
 * Sends custom notifications as background tasks
 */
@Component
public class CustomNotificationSendingBackgroundTask extends AbstractBackgroundTask {

    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private NotificationHandlerImplementor notificationHandler;
    @Autowired
    private JacksonConfiguration jacksonConfiguration;

    public static BackgroundTaskScheduling scheduling(final CustomNotification notification) {
        String param;
        try {
            // A notification that cannot be written as JSON fails here with an unchecked
            // IllegalStateException, so it is never scheduled.
            param = InvocationContext.bean(JsonConverter.class).writeValueAsString(notification);
        } catch (final JsonGenerationException | JsonMappingException e) {
            throw new IllegalStateException(e);
        }
        // The description text and this class travel with the JSON, so the queue knows which task
        // will read the parameter back.
        return new BackgroundTaskScheduling(CustomNotificationSendingBackgroundTask.class, param, "Send custom notification");
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.SEND_CUSTOM_NOTIFICATION;
    }

    @Override
    protected long doExecute(final String param, final ProfilingEntry entry) {
        // Runs as the system session in a read-write transaction, regardless of who scheduled the
        // task.
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, (TransactionStatus status) -> {
            CustomNotification notification;
            try {
                // A parameter that does not parse throws before anything is sent.
                notification = jacksonConfiguration.getObjectMapper().readValue(param, CustomNotification.class);
            } catch (final JsonProcessingException e) {
                throw new IllegalStateException(e);
            }
            notificationHandler.notifyCustom(notification, true);
            // One run handles exactly one notification, so the reported count is always 1.
            return 1L;
        });
    }

}

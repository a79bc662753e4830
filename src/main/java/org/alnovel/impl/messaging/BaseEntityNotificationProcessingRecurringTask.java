/*
 * Each run inserts notification processing background tasks for the entity type given by the
 * subclass, in one native query capped at BATCH_SIZE. When anything was inserted, it wakes the
 * background task execution task so the new work is handled. The inserted count is returned to the
 * recurring task framework.
 */
package org.alnovel.impl.messaging;

import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.utils.notifications.NotificationProcessingEntityType;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionRecurringTask;
import org.alnovel.impl.utils.tasks.RecurringTaskHandler;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.utils.RecurringTaskFirstExecution;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base class for a scheduled task that monitors and creates the required notification processing background tasks
 */
public abstract class BaseEntityNotificationProcessingRecurringTask extends SimpleRecurringTask {

    protected static final int BATCH_SIZE = 100;

    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private RecurringTaskHandler recurringTaskHandler;

    @Override
    public RecurringTaskFirstExecution getFirstExecution() {
        // Runs straight away on start rather than waiting for the first interval.
        return RecurringTaskFirstExecution.NOW;
    }

    @Override
    protected long execute() throws Throwable {
        long items = nativeQueryHandler.insertEntityNotificationProcessingBackgroundTasks(getNotificationProcessingEntityType(),
                BATCH_SIZE);
        // With zero inserted there is nothing new, so no wake-up is scheduled.
        if (items > 0) {
            recurringTaskHandler.scheduleAwake(BackgroundTaskExecutionRecurringTask.class);
        }
        return items;
    }

    protected abstract NotificationProcessingEntityType<?> getNotificationProcessingEntityType();
}

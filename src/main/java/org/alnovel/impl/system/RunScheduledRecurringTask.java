/*
 * Runs every minute, starting at once, and turns each custom recurring task due now into a
 * background job. It iterates the due tasks and schedules a RunScheduledBackgroundTask for each
 * through the background task handler. The real work then happens in the background jobs and not
 * inside this recurring task.
 */
package org.alnovel.impl.system;

import com.mysema.commons.lang.CloseableIterator;

import org.alnovel.entities.system.CustomRecurringTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskFirstExecution;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Simple recurring task that runs every minute and searches the {@link CustomRecurringTask}s to schedule them for execution
 */
@Component
public class RunScheduledRecurringTask extends SimpleRecurringTask {

    @Autowired
    private CustomRecurringTaskServiceLocal customRecurringTaskService;
    @Autowired
    private BackgroundTaskHandler backgroundTaskHandler;

    @Override
    public RecurringTaskFirstExecution getFirstExecution() {
        return RecurringTaskFirstExecution.NOW;
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.RUN_CUSTOM;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_MINUTE;
    }

    @Override
    protected long execute() throws Throwable {
        // try-with-resources closes the iterator even when scheduling a task throws.
        try (CloseableIterator<CustomRecurringTask> scheduledTasks = customRecurringTaskService.iterateForRunningNow()) {
            // Each task is scheduled through processBatch, and its result becomes this execution's
            // return value.
            return processBatch(scheduledTasks, task -> backgroundTaskHandler.schedule(RunScheduledBackgroundTask.scheduling(task)));
        }
    }

}

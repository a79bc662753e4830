/*
 * Runs one custom recurring task as a background job. scheduling packs the task id into the job
 * context, and doExecute parses the id back and asks the custom recurring task service to run it.
 * The job reports 1 when the run returns true and 0 otherwise.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomRecurringTask;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Background task to run a {@link CustomRecurringTask} that has been scheduled for execution
 */
@Component
public class RunScheduledBackgroundTask extends AbstractBackgroundTask {

    @Autowired
    private CustomRecurringTaskServiceLocal customRecurringTaskService;

    public static BackgroundTaskScheduling scheduling(CustomRecurringTask task) {
        // The context string is the task id. The third argument is a readable description built
        // from the task name.
        return new BackgroundTaskScheduling(RunScheduledBackgroundTask.class, task.getId(), "Execution of custom recurring task " + task.getName());
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.RUN_CUSTOM_RECURRING_TASK;
    }

    @Override
    protected long doExecute(String ctx, final ProfilingEntry profiling) {
        try {
            getLogger().debug("Running custom recurring task with ctx: " + ctx);
            // A context that is not a number throws NumberFormatException. The finally block still
            // logs the finish.
            Long id = Long.parseLong(ctx);
            return customRecurringTaskService.run(id, profiling) ? 1L : 0L;
        } finally {
            getLogger().debug("Finished custom recurring task with ctx: " + ctx);
        }
    }

}

package org.alnovel.impl.utils.tasks;

import java.util.Date;
import java.util.function.Function;

import org.alnovel.entities.system.CustomBackgroundTask;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;

/**
 * The scheduling of an execution of a {@link CustomBackgroundTask}, run by its script. It is
 * identified by the task id instead of a class name, runs with the priority of the task, and is
 * scheduled by calling {@link #schedule()}.
 */
public class CustomBackgroundTaskScheduling extends BaseBackgroundTaskScheduling<CustomBackgroundTaskScheduling> {

    private final Function<BaseBackgroundTaskScheduling<?>, Long> scheduler;
    private final CustomBackgroundTask task;

    /**
     * The display is also the context which the task's script receives. The start time, when
     * given, is in milliseconds since the epoch
     */
    public CustomBackgroundTaskScheduling(final Function<BaseBackgroundTaskScheduling<?>, Long> scheduler, final CustomBackgroundTask task, final String display, final Long startTime) {
        super(task.getId().toString(), display, display);
        this.scheduler = scheduler;
        this.task = task;
        if (startTime != null) {
            startAfter(new Date(startTime));
        }
    }

    @Override
    public BackgroundTaskPriority getPriority() {
        return task.getPriority();
    }

    public CustomBackgroundTask getTask() {
        return task;
    }

    /**
     * Schedules the execution, returning its id
     */
    public Long schedule() {
        return scheduler.apply(this);
    }
}

package org.alnovel.impl.utils.tasks;

import java.util.Map;

/**
 * Handles the recurring tasks: schedules them and awakes them on request
 */
public interface RecurringTaskHandler {

    /**
     * Returns, for each recurring task name, the delay in milliseconds until its next execution
     */
    Map<String, Long> getTaskDelays();

    /**
     * Schedules the task of the given class to run as soon as the current transaction ends
     */
    void scheduleAwake(Class<? extends RecurringTask> taskClass);

    /**
     * Schedules the executions of all recurring tasks
     */
    void scheduleTasks();
}

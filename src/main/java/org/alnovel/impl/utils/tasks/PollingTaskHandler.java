package org.alnovel.impl.utils.tasks;

/**
 * Handles the polling tasks, which run repeatedly, sleeping between executions
 */
public interface PollingTaskHandler {

    /**
     * Schedules the task of the given type to run as soon as the current transaction ends
     */
    void scheduleAwake(Class<? extends PollingTask> pollingTaskType);
}

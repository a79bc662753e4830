/*
 * Extends PollingTaskHandler with the lifecycle calls used by the scheduler: scheduling or
 * canceling all tasks, awakening or rescheduling one, fetching a task bean, and recording each
 * start and finish.
 */
package org.alnovel.impl.utils.tasks;

import java.util.Date;

public interface PollingTaskHandlerImplementor extends PollingTaskHandler {

    void awakeNow(PollingTask pollingTask);

    void cancelTasks();

    <T extends PollingTask> T getTask(Class<T> pollingTaskType);

    void onTaskFinished(PollingTask pollingTask);

    void onTaskStarted(PollingTask pollingTask);

    /**
     * Schedules the next execution
     */
    void reschedule(Class<? extends PollingTask> pollingTaskType, Date nextExecution);

    void scheduleTasks();
}

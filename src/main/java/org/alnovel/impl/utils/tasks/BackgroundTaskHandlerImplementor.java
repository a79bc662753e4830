package org.alnovel.impl.utils.tasks;

import java.util.Set;

/**
 * The {@link BackgroundTaskHandler} operations used by the cluster handler and the tasks to run
 * the scheduled background task executions
 */
public interface BackgroundTaskHandlerImplementor extends BackgroundTaskHandler {

    /**
     * Runs the given background task execution
     */
    void execute(BackgroundTaskExecutionContext context);

    /**
     * Returns the background task executions running in this instance
     */
    Set<RunningTaskDescriptor> getRunningTasks();

    /**
     * Removes the background task execution with the given id, returning whether it existed
     */
    boolean remove(Long id);
}

package org.alnovel.impl.utils.tasks;

import java.util.Date;
import java.util.Set;

import org.alnovel.impl.ApplicationInitializationListener;

/**
 * Interface to list all tasks running and scheduled for next execution
 */
public interface RecurringTaskHandlerImplementor extends RecurringTaskHandler, ApplicationInitializationListener {

    /**
     * Awakes this task now, ignoring current suspensions
     */
    void awakeNow(RecurringTask task);

    /**
     * Gets the first execution of the given task
     * 
     * @param task the task
     */
    Date getFirstExecution(RecurringTask task);

    /**
     * Gets the next execution date for the given task
     * 
     * @param task the task
     */
    Date getNextExecution(RecurringTask task);

    /**
     * Gets running tasks on this instance
     */
    Set<RunningTaskDescriptor> getRunningTasks();
    
    /**
     * Gets a singleton of a specific task class
     * 
     * @param taskClass the task class
     */
    <T extends RecurringTask> T getTask(Class<T> taskClass);
    
    /**
     * Mark the given task as finished
     * 
     * @param task
     */
    void onTaskFinished(RecurringTask task);

    /**
     * Mark the given task as started
     * 
     * @param task
     */
    void onTaskStarted(RecurringTask task);
    
}

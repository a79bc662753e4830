package org.alnovel.impl.utils.tasks;

/**
 * Interface for custom background task executions.
 */
public interface BackgroundTaskHandler {

    /**
     * Schedule a background ad-hoc task to run a new execution with given {@link BackgroundTaskScheduling}
     */
    CustomBackgroundTaskScheduling custom(String className, String context);

    /**
     * Schedule a background ad-hoc task to run with given {@link BackgroundTaskScheduling}
     * @param executionId a specific execution id or null to create a new one
     */
    CustomBackgroundTaskScheduling custom(String className, String context, Long executionId);

    /**
     * Gets if some scheduling or execution exists for the given class and context
     * @param taskClass the task class
     * @param context the context
     */
    boolean isScheduledOrRunning(Class<? extends BackgroundTask> taskClass, Object context);

    /**
     * Initiates a new distributed execution context of the given name and class that can have multiple ad-hoc
     * scheduling tasks relate to it
     *
     * @return the new execution id that shall be given to all related ad-hoc scheduling
     */
    Long newForkJoin(long count, String taskClassName, String... prefix);

    /**
     * Schedule a background ad-hoc task with given {@link BackgroundTaskScheduling}
     * @return the id of the scheduled execution
     */
    Long schedule(BackgroundTaskScheduling scheduling);
    
    /**
     * Schedule a background ad-hoc task of the given class with the given context
     * @return the id of the scheduled execution
     */
    default Long schedule(final Class<? extends BackgroundTask> taskClass, final Object context) {
        return schedule(new BackgroundTaskScheduling(taskClass, context, taskClass.getName() + "@" + context));
    }

    /**
     * Removes the background task execution with the given id, returning whether it existed
     */
    boolean remove(Long id);
}

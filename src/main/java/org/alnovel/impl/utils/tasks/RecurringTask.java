package org.alnovel.impl.utils.tasks;

import org.alnovel.model.utils.RecurringTaskFirstExecution;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.utils.HasMessageKey;

/**
 * A task which runs on a recurrence, such as every day at a given time, only in one cluster
 * member at a time
 */
public interface RecurringTask extends Runnable, HasMessageKey {

    /**
     * Returns when the first execution happens
     */
    RecurringTaskFirstExecution getFirstExecution();

    /**
     * Returns the name of the task
     */
    String getName();

    /**
     * Returns notes to be added to the logs of this task, or null
     */
    String getNotesForLogging();

    /**
     * Returns how often the task runs
     */
    RecurringTaskRecurrence getRecurrence();
}

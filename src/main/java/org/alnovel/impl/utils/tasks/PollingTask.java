package org.alnovel.impl.utils.tasks;

import java.util.Date;

import org.alnovel.utils.HasMessageKey;

/**
 * A task which runs repeatedly, sleeping between executions, and which can be awaken to run as
 * soon as possible
 */
public interface PollingTask extends Runnable, HasMessageKey {

    /**
     * Returns the date of the first execution, or null for no scheduled execution
     */
    Date getFirstExecution();

    /**
     * Returns the name of the task
     */
    String getName();

    /**
     * Returns the date of the next execution
     */
    Date getNextExecution();

    /**
     * Initializes the task
     */
    void initialize();

    /**
     * Returns whether the task runs in a single cluster member at a time
     */
    boolean isExclusiveInCluster();
}

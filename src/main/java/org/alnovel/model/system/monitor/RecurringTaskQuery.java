/*
 * Filter for listing recurring tasks by recurrence, optionally only the running ones, in a chosen
 * RecurringTaskOrderBy order.
 */
package org.alnovel.model.system.monitor;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.utils.RecurringTaskRecurrence;

/**
 * Query parameters for recurring task.
 */
public class RecurringTaskQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive boolean, so the filter for running tasks applies only after it is set true.
     */
    private boolean onlyRunning;
    /**
     * Unlike CacheOrderBy, RecurringTaskOrderBy has no method that tells the direction; it shows
     * only in the _ASC or _DESC ending of names such as NEXT_EXECUTION_DESC, and NAME has no such
     * ending.
     */
    private RecurringTaskOrderBy orderBy;
    private RecurringTaskRecurrence recurrence;

    public RecurringTaskOrderBy getOrderBy() {
        return orderBy;
    }

    public RecurringTaskRecurrence getRecurrence() {
        return recurrence;
    }

    public boolean isOnlyRunning() {
        return onlyRunning;
    }

    public void setOnlyRunning(final boolean onlyRunning) {
        this.onlyRunning = onlyRunning;
    }

    public void setOrderBy(final RecurringTaskOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public void setRecurrence(final RecurringTaskRecurrence recurrence) {
        this.recurrence = recurrence;
    }
}

package org.alnovel.model.system.monitor;

/**
 * The orders in which the recurring tasks are listed in the system monitor.
 */
public enum RecurringTaskOrderBy {
    NAME,
    NEXT_EXECUTION_ASC,
    NEXT_EXECUTION_DESC,
    RECURRENCE_ASC,
    RECURRENCE_DESC;
}

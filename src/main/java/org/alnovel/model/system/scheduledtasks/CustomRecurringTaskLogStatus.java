package org.alnovel.model.system.scheduledtasks;

/**
 * The possible custom recurring task log status values.
 */
public enum CustomRecurringTaskLogStatus {
    ERROR,
    RUNNING,
    SUCCESS;

}

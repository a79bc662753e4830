package org.alnovel.model.system.scheduledtasks;

/**
 * The possible custom scheduled task log status values.
 */
public enum CustomScheduledTaskLogStatus {
    ERROR,
    RUNNING,
    SUCCESS;

}

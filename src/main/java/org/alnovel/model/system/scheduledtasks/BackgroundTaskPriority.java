package org.alnovel.model.system.scheduledtasks;

/**
 * The possible background task priority values.
 */
public enum BackgroundTaskPriority {
    HIGH,
    LOW,
    NORMAL;

}

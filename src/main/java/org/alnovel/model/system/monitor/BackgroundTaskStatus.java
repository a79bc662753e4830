package org.alnovel.model.system.monitor;

/**
 * The possible background task status values.
 */
public enum BackgroundTaskStatus {
    IDLE,
    RUNNING,
    SCHEDULED;

}

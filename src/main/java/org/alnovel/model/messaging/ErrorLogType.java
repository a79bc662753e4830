package org.alnovel.model.messaging;

/**
 * The possible error log type values.
 */
public enum ErrorLogType {

    BACKGROUND_TASK,
    RECURRING_TASK,
    SERVICE;
}

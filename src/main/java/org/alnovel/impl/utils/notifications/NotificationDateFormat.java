package org.alnovel.impl.utils.notifications;

/**
 * How a date is shown in a notification
 */
public enum NotificationDateFormat {

    /**
     * As a date, without time
     */
    DATE,

    /**
     * Relative to now, such as "in 3 days"
     */
    DATE_DIFF,

    /**
     * As a date and time
     */
    DATE_TIME
}

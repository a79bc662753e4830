package org.alnovel.model.utils;

/**
 * How often a recurring task runs.
 */
public enum RecurringTaskRecurrence {
    /** Every minute */
    EVERY_MINUTE,

    /** Every half hour */
    EVERY_HALF_HOUR,

    /** Every hour */
    EVERY_HOUR,

    /** Once a day */
    EVERY_DAY,

    /** Every hour, at the beginning of the next hour */
    NEXT_HOUR,

    /** Every day, at the beginning of the next day */
    NEXT_DAY
}

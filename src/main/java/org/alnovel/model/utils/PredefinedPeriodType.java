package org.alnovel.model.utils;

/**
 * The kinds of predefined periods.
 */
public enum PredefinedPeriodType {
    /** A given day */
    DAY,

    /** The current day */
    CURRENT_DAY,

    /** A given week of a year */
    WEEK_OF_YEAR,

    /** The current week */
    CURRENT_WEEK,

    /** A given month of a year */
    MONTH,

    /** A given quarter of a year */
    QUARTER,

    /** The last given number of months, up to today */
    MONTH_RANGE,

    /** A given year */
    YEAR
}

/*
 * Pairs each time unit with the matching Calendar field constant and ChronoUnit, so one unit can
 * drive either date API.
 */
package org.alnovel.model.utils;

import java.time.temporal.ChronoUnit;
import java.util.Calendar;

/**
 * The units of a time interval.
 */
public enum TimeField {
    MILLIS(Calendar.MILLISECOND, ChronoUnit.MILLIS),
    SECONDS(Calendar.SECOND, ChronoUnit.SECONDS),
    MINUTES(Calendar.MINUTE, ChronoUnit.MINUTES),
    /**
     * HOUR_OF_DAY is the 24-hour field, not the 12-hour HOUR field.
     */
    HOURS(Calendar.HOUR_OF_DAY, ChronoUnit.HOURS),
    /**
     * DAY_OF_MONTH is used for days; Calendar.add on it carries over into the next month.
     */
    DAYS(Calendar.DAY_OF_MONTH, ChronoUnit.DAYS),
    WEEKS(Calendar.WEEK_OF_YEAR, ChronoUnit.WEEKS),
    MONTHS(Calendar.MONTH, ChronoUnit.MONTHS),
    YEARS(Calendar.YEAR, ChronoUnit.YEARS);

    private final int calendarValue;
    private final ChronoUnit chronoUnit;

    private TimeField(final int calendarValue, final ChronoUnit chronoUnit) {
        this.calendarValue = calendarValue;
        this.chronoUnit = chronoUnit;
    }

    /**
     * The {@link Calendar} field of this unit
     */
    public int getCalendarValue() {
        return calendarValue;
    }

    /**
     * The {@link ChronoUnit} of this unit
     */
    public ChronoUnit getChronoUnit() {
        return chronoUnit;
    }
}

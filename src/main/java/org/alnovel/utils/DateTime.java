package org.alnovel.utils;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.Date;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Objects;

/**
 * A date and time, as the client sees it: year, month (zero-based), day, hours, minutes, seconds
 * and milliseconds, with the time zone when it is known. Written and parsed in ISO 8601, such as
 * 2020-05-31T10:20:30.000-03:00, or 2020-05-31 for a date only.
 */
public class DateTime implements IDate, Serializable, Cloneable, Comparable<DateTime> {

    private static final long serialVersionUID = 1L;

    private int year;
    private int month;
    private int date;
    private int hours;
    private int minutes;
    private int seconds;
    private int milliseconds;
    private String timeZone;

    /**
     * Creates a date at the beginning of the day, without time zone. The month is zero-based.
     */
    public DateTime(final int year, final int month, final int date) {
        this(year, month, date, 0, 0, 0, 0, null);
    }

    /**
     * Creates a date and time. The month is zero-based; the time zone may be null.
     */
    public DateTime(final int year, final int month, final int date, final int hours, final int minutes, final int seconds, final int milliseconds, final String timeZone) {
        this.year = year;
        this.month = month;
        this.date = date;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.milliseconds = milliseconds;
        this.timeZone = timeZone;
    }

    public DateTime(final OffsetDateTime dateTime) {
        this(dateTime.getYear(), dateTime.getMonthValue() - 1, dateTime.getDayOfMonth(), dateTime.getHour(), dateTime.getMinute(),
                dateTime.getSecond(), dateTime.getNano() / 1000000, dateTime.getOffset().getId());
    }

    /**
     * Parses the given ISO 8601 string
     */
    public DateTime(final String string) {
        this(toZoned(string));
    }

    public DateTime(final ZonedDateTime dateTime) {
        this(dateTime.getYear(), dateTime.getMonthValue() - 1, dateTime.getDayOfMonth(), dateTime.getHour(), dateTime.getMinute(),
                dateTime.getSecond(), dateTime.getNano() / 1000000, dateTime.getOffset().getId());
    }

    private DateTime(final Object[] parts) {
        this((Integer) parts[0], (Integer) parts[1], (Integer) parts[2], (Integer) parts[3], (Integer) parts[4], (Integer) parts[5], (Integer) parts[6], (String) parts[7]);
    }

    /**
     * Parses an ISO 8601 date, or date and time with or without offset. Returns null for a blank
     * string, and throws IllegalArgumentException for an invalid one.
     */
    public static DateTime parse(final String string) {
        final String trimmed = StringHelper.trimToNull(string);
        if (trimmed == null) {
            return null;
        }
        return new DateTime(toZoned(trimmed));
    }

    private static Object[] toZoned(final String string) {
        final String trimmed = StringHelper.trim(string);
        try {
            final OffsetDateTime offset = OffsetDateTime.parse(trimmed, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
            return new Object[] { offset.getYear(), offset.getMonthValue() - 1, offset.getDayOfMonth(), offset.getHour(), offset.getMinute(),
                    offset.getSecond(), offset.getNano() / 1000000, offset.getOffset().getId() };
        } catch (final DateTimeParseException e) {
            // Try without offset
        }
        try {
            final LocalDateTime local = LocalDateTime.parse(trimmed, DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            return new Object[] { local.getYear(), local.getMonthValue() - 1, local.getDayOfMonth(), local.getHour(), local.getMinute(),
                    local.getSecond(), local.getNano() / 1000000, null };
        } catch (final DateTimeParseException e) {
            // Try a date only
        }
        try {
            final LocalDate local = LocalDate.parse(trimmed, DateTimeFormatter.ISO_LOCAL_DATE);
            return new Object[] { local.getYear(), local.getMonthValue() - 1, local.getDayOfMonth(), 0, 0, 0, 0, null };
        } catch (final DateTimeParseException e) {
            throw new IllegalArgumentException("Invalid date: " + string, e);
        }
    }

    /**
     * Adds the given number of days (subtracts, when negative) to this date, keeping the time and
     * the time zone. Returns this date.
     */
    public DateTime add(final int days) {
        final LocalDateTime result = toLocalDateTime().plusDays(days);
        year = result.getYear();
        month = result.getMonthValue() - 1;
        date = result.getDayOfMonth();
        return this;
    }

    /**
     * Whether this date is after the given one, both in the default time zone when they have none
     */
    public boolean after(final Date date) {
        return date != null && toZonedDateTime(ZoneId.systemDefault()).toInstant().isAfter(date.toInstant());
    }

    /**
     * Whether this date is after the other, both in the default time zone when they have none
     */
    public boolean after(final DateTime other) {
        return other != null && toZonedDateTime(ZoneId.systemDefault()).toInstant().isAfter(other.toZonedDateTime(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Returns a copy of this date, which can be changed without changing this one
     */
    @Override
    public DateTime clone() {
        try {
            return (DateTime) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int compareTo(final DateTime other) {
        final int result = toZonedDateTime(ZoneId.systemDefault()).toInstant().compareTo(other.toZonedDateTime(ZoneId.systemDefault()).toInstant());
        return result != 0 ? result : toString().compareTo(other.toString());
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DateTime)) {
            return false;
        }
        final DateTime other = (DateTime) obj;
        return year == other.year && month == other.month && date == other.date && hours == other.hours && minutes == other.minutes
                && seconds == other.seconds && milliseconds == other.milliseconds && Objects.equals(timeZone, other.timeZone);
    }

    /**
     * The day of the month
     */
    public int getDate() {
        return date;
    }

    public int getHour() {
        return hours;
    }

    public int getHours() {
        return hours;
    }

    public int getMilliseconds() {
        return milliseconds;
    }

    public int getMinute() {
        return minutes;
    }

    public int getMinutes() {
        return minutes;
    }

    /**
     * The zero-based month
     */
    public int getMonth() {
        return month;
    }

    public int getSecond() {
        return seconds;
    }

    public int getSeconds() {
        return seconds;
    }

    /**
     * The time zone id or offset, or null when not known
     */
    public String getTimeZone() {
        return timeZone;
    }

    public int getYear() {
        return year;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, date, hours, minutes, seconds, milliseconds, timeZone);
    }

    /**
     * Sets the time zone id or offset
     */
    public void setTimeZone(final String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Returns the date only, as yyyy-MM-dd
     */
    public String toDateString() {
        return String.format("%04d-%02d-%02d", year, month + 1, date);
    }

    /**
     * Returns the date and time, ignoring the time zone
     */
    public LocalDateTime toLocalDateTime() {
        return LocalDateTime.of(year, month + 1, date, hours, minutes, seconds, milliseconds * 1000000);
    }

    /**
     * Returns this date and time with the offset of its time zone, or else of the given one
     */
    public OffsetDateTime toOffsetDateTime(final ZoneId defaultZone) {
        return toZonedDateTime(defaultZone).toOffsetDateTime();
    }

    /**
     * Returns this date and time in the given time zone, or in its own time zone when it has one
     */
    public ZonedDateTime toZonedDateTime(final ZoneId defaultZone) {
        final ZoneId zone = timeZone == null ? defaultZone : ZoneId.of(timeZone);
        return ZonedDateTime.of(year, month + 1, date, hours, minutes, seconds, milliseconds * 1000000, zone);
    }

    @Override
    public String toString() {
        final String local = String.format("%04d-%02d-%02dT%02d:%02d:%02d.%03d", year, month + 1, date, hours, minutes, seconds, milliseconds);
        if (timeZone == null) {
            return local;
        }
        return local + ("Z".equals(timeZone) ? "Z" : ZonedDateTime.of(LocalDateTime.parse(local), ZoneId.of(timeZone)).getOffset().getId());
    }
}

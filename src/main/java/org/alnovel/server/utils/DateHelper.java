package org.alnovel.server.utils;

import java.time.ZonedDateTime;
import java.time.temporal.TemporalUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.ITimeInterval;
import org.alnovel.model.utils.PeriodType;
import org.alnovel.model.utils.PredefinedPeriodData;
import org.alnovel.model.utils.PredefinedPeriodType;
import org.alnovel.model.utils.TimeField;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.Pair;

/**
 * Helper methods for dates. A null time zone stands for the default one.
 */
public final class DateHelper {

    private static final long MILLIS_PER_DAY = TimeUnit.DAYS.toMillis(1);

    private DateHelper() {
    }

    /**
     * Adds the given amount of the time unit to the date. Returns null for a null date.
     */
    public static Date add(final Date date, final TimeField field, final int amount) {
        if (date == null) {
            return null;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field.getCalendarValue(), amount);
        return calendar.getTime();
    }

    /**
     * Adds the interval to the date. A null or incomplete interval leaves the date unchanged.
     */
    public static Date add(final Date date, final ITimeInterval interval) {
        if (interval == null || interval.getField() == null || interval.getAmount() == null) {
            return date;
        }
        return add(date, interval.getField(), interval.getAmount());
    }

    /**
     * Adds the interval to the date, counting days, weeks, months and years in the given time zone,
     * so that daylight saving changes keep the time of the day. A null or incomplete interval leaves
     * the date unchanged.
     */
    public static Date add(final Date date, final ITimeInterval interval, final TimeZone timeZone) {
        if (date == null || interval == null || interval.getField() == null || interval.getAmount() == null) {
            return date;
        }
        final Calendar calendar = calendar(timeZone);
        calendar.setTime(date);
        calendar.add(interval.getField().getCalendarValue(), interval.getAmount());
        return calendar.getTime();
    }

    /**
     * Adds a fractional amount of the time unit to the date: the whole part as calendar units, and
     * the fraction as the proportional milliseconds of one unit
     */
    public static Date addDecimal(final Date date, final TimeField field, final double amount) {
        if (date == null) {
            return null;
        }
        final int whole = (int) amount;
        final Date withWhole = add(date, field, whole);
        final double fraction = amount - whole;
        if (fraction == 0) {
            return withWhole;
        }
        final long unitMillis = add(withWhole, field, fraction > 0 ? 1 : -1).getTime() - withWhole.getTime();
        return new Date(withWhole.getTime() + Math.round(Math.abs(unitMillis) * fraction));
    }

    /**
     * Returns the begin and end of the given predefined period, in the time zone, or null when it
     * has no year (all time)
     */
    public static Pair<Date, Date> createPeriod(final PredefinedPeriodData data, final TimeZone timeZone) {
        if (data == null || data.getYear() == null || data.getType() == null) {
            return null;
        }
        final Calendar begin = calendar(timeZone);
        begin.clear();
        begin.set(Calendar.YEAR, data.getYear());
        final Calendar end;
        switch (data.getType()) {
            case DAY:
            case CURRENT_DAY:
                begin.set(data.getYear(), data.getMonth(), data.getDay());
                end = (Calendar) begin.clone();
                end.add(Calendar.DAY_OF_MONTH, 1);
                break;
            case WEEK_OF_YEAR:
            case CURRENT_WEEK:
                begin.set(Calendar.WEEK_OF_YEAR, data.getWeek());
                begin.set(Calendar.DAY_OF_WEEK, begin.getFirstDayOfWeek());
                end = (Calendar) begin.clone();
                end.add(Calendar.WEEK_OF_YEAR, 1);
                break;
            case MONTH:
                begin.set(Calendar.MONTH, data.getMonth());
                end = (Calendar) begin.clone();
                end.add(Calendar.MONTH, 1);
                break;
            case QUARTER:
                begin.set(Calendar.MONTH, (data.getQuarter() - 1) * 3);
                end = (Calendar) begin.clone();
                end.add(Calendar.MONTH, 3);
                break;
            case MONTH_RANGE:
                final Calendar today = shiftToBegin(calendar(timeZone));
                end = (Calendar) today.clone();
                end.add(Calendar.DAY_OF_MONTH, 1);
                begin.setTime(today.getTime());
                begin.add(Calendar.MONTH, -data.getMonth());
                break;
            case YEAR:
            default:
                end = (Calendar) begin.clone();
                end.add(Calendar.YEAR, 1);
                break;
        }
        end.add(Calendar.MILLISECOND, -1);
        return Pair.create(begin.getTime(), end.getTime());
    }

    /**
     * Returns as many periods of the same type as the absolute offset, starting with the given
     * one, going back in time for a negative offset and forward for a positive one
     */
    public static List<PredefinedPeriodData> createPeriodRange(final PredefinedPeriodData start, final int offset) {
        final List<PredefinedPeriodData> result = new ArrayList<>();
        final int step = offset < 0 ? -1 : 1;
        for (int i = 0; i < Math.abs(offset); i++) {
            result.add(shift(start, i * step));
        }
        return result;
    }

    /**
     * Returns the number of days, with fraction, from the begin to the end date. Negative when the
     * end is before the begin.
     */
    public static Double daysBetween(final Date begin, final Date end) {
        if (begin == null || end == null) {
            return null;
        }
        return (end.getTime() - begin.getTime()) / (double) MILLIS_PER_DAY;
    }

    /**
     * Returns the earliest of the dates, ignoring nulls, or null
     */
    public static Date earliest(final Date... dates) {
        Date result = null;
        for (final Date date : dates) {
            if (date != null && (result == null || date.before(result))) {
                result = date;
            }
        }
        return result;
    }

    /**
     * Formats a duration in milliseconds, such as 1.250s
     */
    public static String formatDuration(final long millis) {
        return String.format("%d.%03ds", millis / 1000, Math.abs(millis % 1000));
    }

    /**
     * The {@link Calendar} field of the time unit
     */
    public static int getCalendarField(final TimeField field) {
        return field.getCalendarValue();
    }

    /**
     * Formats a time zone offset in milliseconds, such as GMT-03:00
     */
    public static String getFormattedGMT(final int offsetMillis) {
        final long minutes = Math.abs(TimeUnit.MILLISECONDS.toMinutes(offsetMillis));
        return String.format("GMT%s%02d:%02d", offsetMillis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    /**
     * Returns the last completed month or quarter
     */
    public static PredefinedPeriodData getLastCompletedPeriod(final PeriodType type, final TimeZone timeZone) {
        final Calendar now = calendar(timeZone);
        if (type == PeriodType.QUARTER) {
            final PredefinedPeriodData current = new PredefinedPeriodData(PredefinedPeriodType.QUARTER, now.get(Calendar.YEAR));
            current.setQuarter(now.get(Calendar.MONTH) / 3 + 1);
            return shift(current, -1);
        }
        final PredefinedPeriodData current = new PredefinedPeriodData(PredefinedPeriodType.MONTH, now.get(Calendar.YEAR));
        current.setMonth(now.get(Calendar.MONTH));
        return shift(current, -1);
    }

    /**
     * Returns the period of the last given number of months
     */
    public static PredefinedPeriodData getLastMonthsRange(final int months, final TimeZone timeZone) {
        final PredefinedPeriodData data = new PredefinedPeriodData(PredefinedPeriodType.MONTH_RANGE, calendar(timeZone).get(Calendar.YEAR));
        data.setMonth(months);
        return data;
    }

    /**
     * Returns the present month
     */
    public static PredefinedPeriodData getPresentMonth(final TimeZone timeZone) {
        final Calendar now = calendar(timeZone);
        final PredefinedPeriodData data = new PredefinedPeriodData(PredefinedPeriodType.MONTH, now.get(Calendar.YEAR));
        data.setMonth(now.get(Calendar.MONTH));
        return data;
    }

    /**
     * Returns the present year
     */
    public static PredefinedPeriodData getPresentYear(final TimeZone timeZone) {
        return new PredefinedPeriodData(PredefinedPeriodType.YEAR, calendar(timeZone).get(Calendar.YEAR));
    }

    /**
     * Returns the {@link TemporalUnit} of the time unit
     */
    public static TemporalUnit getTemporalUnit(final TimeField field) {
        return field.getChronoUnit();
    }

    /**
     * Returns the current week
     */
    public static PredefinedPeriodData getThisWeek(final TimeZone timeZone) {
        final Calendar now = calendar(timeZone);
        final PredefinedPeriodData data = new PredefinedPeriodData(PredefinedPeriodType.CURRENT_WEEK, now.getWeekYear());
        data.setWeek(now.get(Calendar.WEEK_OF_YEAR));
        return data;
    }

    /**
     * Returns the approximate length of the interval in milliseconds, a month counting as 30 days
     * and a year as 365
     */
    public static long getTime(final ITimeInterval interval) {
        return ITimeInterval.toMillis(interval);
    }

    /**
     * Returns the current day
     */
    public static PredefinedPeriodData getToday(final TimeZone timeZone) {
        final Calendar now = calendar(timeZone);
        final PredefinedPeriodData data = new PredefinedPeriodData(PredefinedPeriodType.CURRENT_DAY, now.get(Calendar.YEAR));
        data.setMonth(now.get(Calendar.MONTH));
        data.setDay(now.get(Calendar.DAY_OF_MONTH));
        return data;
    }

    /**
     * Whether the dates are less than 24 hours apart
     */
    public static boolean isLessThanOneDayGap(final Date date1, final Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        return Math.abs(date2.getTime() - date1.getTime()) < MILLIS_PER_DAY;
    }

    /**
     * Returns the latest of the dates, ignoring nulls, or null
     */
    public static Date latest(final Date... dates) {
        Date result = null;
        for (final Date date : dates) {
            if (date != null && (result == null || date.after(result))) {
                result = date;
            }
        }
        return result;
    }

    /**
     * The current date and time
     */
    public static Date now() {
        return new Date();
    }

    /**
     * Returns a period between the given dates
     */
    public static DatePeriodDTO period(final DateTime begin, final DateTime end) {
        return new DatePeriodDTO(begin, end);
    }

    /**
     * Returns a period which begins at the given date and has no end
     */
    public static DatePeriodDTO periodBeginningAt(final DateTime begin) {
        return new DatePeriodDTO(begin, null);
    }

    /**
     * Returns the begin and end of the period of the interval which contains the date: it begins at
     * the start of the unit (day, week, month, ...) containing the date, and ends right before the
     * next period begins
     */
    public static Pair<Date, Date> periodIncluding(final ITimeInterval interval, final TimeZone timeZone, final Date date) {
        final Calendar begin = calendar(timeZone);
        begin.setTime(date);
        final TimeField field = interval.getField();
        truncate(begin, field);
        final Calendar end = (Calendar) begin.clone();
        final Integer amount = interval.getAmount();
        end.add(field.getCalendarValue(), amount == null || amount < 1 ? 1 : amount);
        end.add(Calendar.MILLISECOND, -1);
        return Pair.create(begin.getTime(), end.getTime());
    }

    /**
     * Whether both dates are in the same day, in the time zone
     */
    public static boolean sameDay(final TimeZone timeZone, final Date date1, final Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        final Calendar c1 = calendar(timeZone);
        c1.setTime(date1);
        final Calendar c2 = calendar(timeZone);
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns the beginning of the day of the date, in the time zone. A null date stands for now.
     */
    public static Date shiftToBegin(final Date date, final TimeZone timeZone) {
        return shiftToBegin(date, timeZone, false);
    }

    /**
     * Returns the beginning of the day of the date, in the time zone. When keepNull is set, a null
     * date gives null; otherwise it stands for now.
     */
    public static Date shiftToBegin(final Date date, final TimeZone timeZone, final boolean keepNull) {
        if (date == null && keepNull) {
            return null;
        }
        final Calendar calendar = calendar(timeZone);
        calendar.setTime(date == null ? now() : date);
        return shiftToBegin(calendar).getTime();
    }

    /**
     * Returns the last millisecond of the day of the date, in the time zone. A null date stands for
     * now.
     */
    public static Date shiftToEnd(final Date date, final TimeZone timeZone) {
        return shiftToEnd(date, timeZone, false);
    }

    /**
     * Returns the last millisecond of the day of the date, in the time zone. When keepNull is set,
     * a null date gives null; otherwise it stands for now.
     */
    public static Date shiftToEnd(final Date date, final TimeZone timeZone, final boolean keepNull) {
        if (date == null && keepNull) {
            return null;
        }
        final Calendar calendar = calendar(timeZone);
        calendar.setTime(date == null ? now() : date);
        shiftToBegin(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    /**
     * Subtracts the given amount of the time unit from the date
     */
    public static Date subtract(final Date date, final TimeField field, final int amount) {
        return add(date, field, -amount);
    }

    /**
     * Subtracts the interval from the date. A null or incomplete interval leaves the date unchanged.
     */
    public static Date subtract(final Date date, final ITimeInterval interval) {
        if (interval == null || interval.getField() == null || interval.getAmount() == null) {
            return date;
        }
        return add(date, interval.getField(), -interval.getAmount());
    }

    /**
     * Returns the date in the time zone
     */
    public static ZonedDateTime toZonedDateTime(final Date date, final TimeZone timeZone) {
        if (date == null) {
            return null;
        }
        return ZonedDateTime.ofInstant(date.toInstant(), (timeZone == null ? TimeZone.getDefault() : timeZone).toZoneId());
    }

    private static Calendar calendar(final TimeZone timeZone) {
        return Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
    }

    /**
     * Returns the period of the same type as the given one, moved by the given number of periods
     */
    private static PredefinedPeriodData shift(final PredefinedPeriodData data, final int periods) {
        final PredefinedPeriodData result = new PredefinedPeriodData(data.getType(), data.getYear());
        result.setMonth(data.getMonth());
        result.setWeek(data.getWeek());
        result.setDay(data.getDay());
        result.setQuarter(data.getQuarter());
        if (periods == 0 || data.getType() == null || data.getYear() == null) {
            return result;
        }
        switch (data.getType()) {
            case YEAR:
                result.setYear(data.getYear() + periods);
                break;
            case QUARTER: {
                final int index = data.getYear() * 4 + data.getQuarter() - 1 + periods;
                result.setYear(Math.floorDiv(index, 4));
                result.setQuarter(Math.floorMod(index, 4) + 1);
                break;
            }
            case MONTH: {
                final int index = data.getYear() * 12 + data.getMonth() + periods;
                result.setYear(Math.floorDiv(index, 12));
                result.setMonth(Math.floorMod(index, 12));
                break;
            }
            case DAY:
            case CURRENT_DAY: {
                final Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(data.getYear(), data.getMonth(), data.getDay());
                calendar.add(Calendar.DAY_OF_MONTH, periods);
                result.setType(PredefinedPeriodType.DAY);
                result.setYear(calendar.get(Calendar.YEAR));
                result.setMonth(calendar.get(Calendar.MONTH));
                result.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                break;
            }
            case WEEK_OF_YEAR:
            case CURRENT_WEEK: {
                final Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(Calendar.YEAR, data.getYear());
                calendar.set(Calendar.WEEK_OF_YEAR, data.getWeek());
                calendar.add(Calendar.WEEK_OF_YEAR, periods);
                result.setType(PredefinedPeriodType.WEEK_OF_YEAR);
                result.setYear(calendar.getWeekYear());
                result.setWeek(calendar.get(Calendar.WEEK_OF_YEAR));
                break;
            }
            case MONTH_RANGE:
            default:
                result.setMonth(data.getMonth() + Math.abs(periods));
                break;
        }
        return result;
    }

    private static Calendar shiftToBegin(final Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static void truncate(final Calendar calendar, final TimeField field) {
        switch (field) {
            case YEARS:
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                shiftToBegin(calendar);
                break;
            case MONTHS:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                shiftToBegin(calendar);
                break;
            case WEEKS:
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                shiftToBegin(calendar);
                break;
            case DAYS:
                shiftToBegin(calendar);
                break;
            case HOURS:
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                break;
            case MINUTES:
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                break;
            case SECONDS:
                calendar.set(Calendar.MILLISECOND, 0);
                break;
            case MILLIS:
            default:
                break;
        }
    }
}

package org.alnovel.entities.utils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.model.utils.IDatePeriod;
import org.alnovel.model.utils.TimeField;
import org.alnovel.utils.Pair;

/**
 * A period between two dates, both inclusive. A null begin or end leaves that side open.
 */
@Embeddable
public class DatePeriod implements IDatePeriod, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Returns a period which starts at the given date and has no end
     */
    public static DatePeriod begginingAt(final Date begin) {
        return new DatePeriod(begin, null);
    }

    /**
     * Returns a period between the given dates
     */
    public static DatePeriod between(final Date begin, final Date end) {
        return new DatePeriod(begin, end);
    }

    /**
     * Returns the period of the given interval which contains the given date. The period begins
     * at the start of the interval unit (day, week, month, ...) containing the date, in the given
     * time zone, and ends right before the next period begins.
     */
    public static DatePeriod periodIncluding(final TimeInterval interval, final TimeZone timeZone, final Date date) {
        final Calendar begin = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
        begin.setTime(date);
        truncate(begin, interval.getField());
        final Calendar end = (Calendar) begin.clone();
        end.add(interval.getField().getCalendarValue(), amount(interval));
        end.add(Calendar.MILLISECOND, -1);
        return new DatePeriod(begin.getTime(), end.getTime());
    }

    /**
     * Returns the period of the given interval which comes right before the one containing the
     * given date
     */
    public static DatePeriod previousPeriod(final TimeInterval interval, final TimeZone timeZone, final Date date) {
        final DatePeriod current = periodIncluding(interval, timeZone, date);
        final Calendar begin = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
        begin.setTime(current.getBegin());
        begin.add(interval.getField().getCalendarValue(), -amount(interval));
        final Calendar end = Calendar.getInstance(begin.getTimeZone());
        end.setTime(current.getBegin());
        end.add(Calendar.MILLISECOND, -1);
        return new DatePeriod(begin.getTime(), end.getTime());
    }

    private static int amount(final TimeInterval interval) {
        final Integer amount = interval.getAmount();
        return amount == null || amount < 1 ? 1 : amount;
    }

    /**
     * Clears the calendar fields smaller than the given one, so it points to the start of the
     * unit which contains it
     */
    private static void truncate(final Calendar cal, final TimeField field) {
        switch (field) {
            case YEARS:
                cal.set(Calendar.MONTH, Calendar.JANUARY);
                // fall through
            case MONTHS:
                cal.set(Calendar.DAY_OF_MONTH, 1);
                // fall through
            case DAYS:
                cal.set(Calendar.HOUR_OF_DAY, 0);
                // fall through
            case HOURS:
                cal.set(Calendar.MINUTE, 0);
                // fall through
            case MINUTES:
                cal.set(Calendar.SECOND, 0);
                // fall through
            case SECONDS:
                cal.set(Calendar.MILLISECOND, 0);
                // fall through
            case MILLIS:
                break;
            case WEEKS:
                cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                break;
        }
    }

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "begin_date")
    private Date begin;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "end_date")
    private Date end;

    public DatePeriod() {
    }

    public DatePeriod(final Date begin, final Date end) {
        this.begin = begin;
        this.end = end;
    }

    /**
     * Creates a period with the same bounds as the given one
     */
    public DatePeriod(final DatePeriod period) {
        this(period == null ? null : period.getBegin(), period == null ? null : period.getEnd());
    }

    /**
     * Creates a period from a pair of dates: the first one is the begin and the second one the end
     */
    public DatePeriod(final Pair<Date, Date> range) {
        this(range == null ? null : range.getFirst(), range == null ? null : range.getSecond());
    }

    @Override
    public DatePeriod clone() {
        try {
            return (DatePeriod) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof DatePeriod)) {
            return false;
        }
        final DatePeriod other = (DatePeriod) obj;
        return Objects.equals(begin, other.begin) && Objects.equals(end, other.end);
    }

    public Date getBegin() {
        return begin;
    }

    public Date getEnd() {
        return end;
    }

    @Override
    public int hashCode() {
        return Objects.hash(begin, end);
    }

    /**
     * Returns whether the given date is inside this period, both bounds inclusive
     */
    public boolean includes(final Date date) {
        if (date == null) {
            return false;
        }
        return (begin == null || !date.before(begin)) && (end == null || !date.after(end));
    }

    /**
     * Returns whether neither bound is set
     */
    public boolean isEmpty() {
        return begin == null && end == null;
    }

    public void setBegin(final Date begin) {
        this.begin = begin;
    }

    public void setEnd(final Date end) {
        this.end = end;
    }

    @Override
    public String toString() {
        return begin + " - " + end;
    }

}

package org.alnovel.model.utils;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import org.alnovel.utils.IDate;

/**
 * An {@link IDate} holding a {@link Date}, for dates read from the database.
 */
public class DateWrapper implements IDate, Serializable, Comparable<DateWrapper> {

    private static final long serialVersionUID = 1L;

    private final Date date;

    public DateWrapper(final Date date) {
        this.date = date;
    }

    /**
     * Returns a wrapper of the date, or null for a null date
     */
    public static DateWrapper instance(final Date date) {
        return date == null ? null : new DateWrapper(date);
    }

    @Override
    public int compareTo(final DateWrapper other) {
        return date.compareTo(other.date);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof DateWrapper && Objects.equals(date, ((DateWrapper) obj).date);
    }

    public Date getDate() {
        return date;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(date);
    }

    @Override
    public String toString() {
        return String.valueOf(date);
    }
}

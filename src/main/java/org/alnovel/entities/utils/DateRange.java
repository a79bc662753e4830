/*
 * Embeddable pair of optional timestamps, stored in min and max columns of the owning entity's
 * table, with inclusive membership tests and value equality on both bounds. Clone is shallow, so
 * the copy shares the same Date objects, and mutating one through Date.setTime changes both.
 */
package org.alnovel.entities.utils;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A range between a minimum and a maximum date, both inclusive. A null bound leaves that side
 * open.
 */
@Embeddable
public class DateRange implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "min")
    private Date min;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "max")
    private Date max;

    public DateRange() {
    }

    public DateRange(final Date min, final Date max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public DateRange clone() {
        try {
            return (DateRange) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        // Uses instanceof, so a subclass instance with equal bounds also compares equal.
        if (!(obj instanceof DateRange)) {
            return false;
        }
        final DateRange other = (DateRange) obj;
        return Objects.equals(min, other.min) && Objects.equals(max, other.max);
    }

    public Date getMax() {
        return max;
    }

    public Date getMin() {
        return min;
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max);
    }

    /**
     * Returns whether the given date is inside this range, both bounds inclusive
     */
    public boolean includes(final Date date) {
        // A null date is never included, even when both bounds are null and the range is otherwise
        // unbounded.
        if (date == null) {
            return false;
        }
        // Example: with min at 08:00 and max at 17:00 on the same day, 17:00 exactly gives true
        // because it is not after max, while 17:00:01 gives false. With max null, only the min
        // check applies.
        return (min == null || !date.before(min)) && (max == null || !date.after(max));
    }

    /**
     * Returns whether neither bound is set
     */
    public boolean isEmpty() {
        return min == null && max == null;
    }

    public void setMax(final Date max) {
        this.max = max;
    }

    public void setMin(final Date min) {
        this.min = min;
    }

    @Override
    public String toString() {
        // Open sides print as null, for example "null - " followed by max.
        return min + " - " + max;
    }

}

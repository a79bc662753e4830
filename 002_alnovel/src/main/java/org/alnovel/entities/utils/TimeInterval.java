/*
 * Represents a span of time as an amount of one TimeField unit, embedded into owning entities as
 * two columns. An instance can be changed through its setters until freeze() is called; after that
 * setAmount and setField throw IllegalStateException. The shared constants below are frozen when
 * the class loads, so no caller can alter them. Equality and hashing use only amount and field.
 */
package org.alnovel.entities.utils;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;

import org.alnovel.model.utils.ITimeInterval;
import org.alnovel.model.utils.TimeField;

/**
 * Holds an interval of time
 */
@Embeddable
public class TimeInterval implements ITimeInterval, Cloneable {

    /**
     * Constant for 1 year interval
     */
    public static final TimeInterval ONE_YEAR = new TimeInterval(1, TimeField.YEARS).freeze();
    /**
     * Constant for 1 month interval
     */
    public static final TimeInterval ONE_MONTH = new TimeInterval(1, TimeField.MONTHS).freeze();
    /**
     * Constant for 1 week interval
     */
    public static final TimeInterval ONE_WEEK = new TimeInterval(1, TimeField.WEEKS).freeze();
    /**
     * Constant for 1 day interval
     */
    public static final TimeInterval ONE_DAY = new TimeInterval(1, TimeField.DAYS).freeze();
    /**
     * Constant for 12 hour interval
     */
    public static final TimeInterval HALF_DAY = new TimeInterval(12, TimeField.HOURS).freeze();
    /**
     * Constant for 6 hour interval
     */
    public static final TimeInterval QUARTER_DAY = new TimeInterval(6, TimeField.HOURS).freeze();
    /**
     * Constant for 1 hour interval
     */
    public static final TimeInterval ONE_HOUR = new TimeInterval(1, TimeField.HOURS).freeze();

    /**
     * Stored in time_amount and may be null, since the no-argument constructor and setAmount allow
     * it.
     */
    @Basic
    @Column(name = "time_amount")
    private Integer amount;

    /**
     * Persisted by enum name, so renaming a TimeField constant affects stored rows but reordering
     * does not; hashCode still uses the ordinal.
     */
    @Basic
    @Enumerated(value = EnumType.STRING)
    @Column(name = "field")
    private TimeField field;

    /**
     * Not persisted, so an instance loaded by JPA starts unfrozen; nothing resets the flag once it
     * is set.
     */
    @Transient
    private boolean frozen;

    public TimeInterval() {
    }

    public TimeInterval(final Integer amount, final TimeField field) {
        this.amount = amount;
        // A null unit defaults to DAYS, so new TimeInterval(3, null) equals new TimeInterval(3,
        // TimeField.DAYS); setField does not apply this default.
        this.field = field == null ? TimeField.DAYS : field;
    }

    @Override
    public TimeInterval clone() {
        try {
            // Shallow copy that also copies the frozen flag, so a clone of ONE_DAY is still
            // frozen.
            return (TimeInterval) super.clone();
        } catch (final CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof TimeInterval)) {
            return false;
        }
        final TimeInterval tp = (TimeInterval) obj;
        if (amount != null) {
            if (!amount.equals(tp.getAmount())) {
                return false;
            }
        } else if (tp.getAmount() != null) {
            return false;
        }
        if (field != null) {
            if (!field.equals(tp.getField())) {
                return false;
            }
        } else if (tp.getField() != null) {
            return false;
        }
        return true;
    }

    public TimeInterval freeze() {
        frozen = true;
        return this;
    }

    @Override
    public Integer getAmount() {
        return amount;
    }

    @Override
    public TimeField getField() {
        return field;
    }

    @Override
    public int hashCode() {
        // A null amount or null field each count as -1, so both null gives -1 * 100 + -1 = -101;
        // the frozen flag is ignored, as in equals.
        return (amount == null ? -1 : amount.intValue()) * 100 + (field == null ? -1 : field.ordinal());
    }

    public void setAmount(final Integer amount) {
        if (frozen) {
            throw new IllegalStateException("Frozen object");
        }
        this.amount = amount;
    }

    public void setField(final TimeField field) {
        if (frozen) {
            throw new IllegalStateException("Frozen object");
        }
        this.field = field;
    }

    @Override
    public String toString() {
        return amount + " " + field;
    }

}

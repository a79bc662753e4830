/*
 * Holds an interval as an amount of one TimeField unit, such as 3 DAYS. Intervals are ordered by
 * converting both sides to milliseconds with ITimeInterval.toMillis.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * A time interval: an amount of a time unit.
 */
public class TimeIntervalDTO extends Bean implements ITimeInterval, Comparable<ITimeInterval> {

    private static final long serialVersionUID = 1L;

    public static final Property<Integer, TimeIntervalDTO> AMOUNT = new Property<>(TimeIntervalDTO.class, "amount", Integer.class);
    public static final Property<TimeField, TimeIntervalDTO> FIELD = new Property<>(TimeIntervalDTO.class, "field", TimeField.class);

    private Integer amount;
    private TimeField field;

    /**
     * Leaves amount and field null.
     */
    public TimeIntervalDTO() {
    }

    /**
     * Stores both values without checks, so either may be null.
     */
    public TimeIntervalDTO(final Integer amount, final TimeField field) {
        this.amount = amount;
        this.field = field;
    }

    /**
     * Compares the approximate lengths of the intervals
     */
    @Override
    public int compareTo(final ITimeInterval other) {
        // The two intervals are ordered by their converted lengths, not by unit or amount, so
        // equal lengths in different units compare as 0.
        return Long.compare(ITimeInterval.toMillis(this), ITimeInterval.toMillis(other));
    }

    public Integer getAmount() {
        return amount;
    }

    public TimeField getField() {
        return field;
    }

    public void setAmount(final Integer amount) {
        this.amount = amount;
    }

    public void setField(final TimeField field) {
        this.field = field;
    }
}

package org.alnovel.model.utils;

/**
 * A time interval: an amount of a time unit.
 */
public interface ITimeInterval {

    /**
     * Whether the interval is given and has both an amount and a unit
     */
    static boolean isValid(final ITimeInterval interval) {
        return interval != null && interval.getAmount() != null && interval.getField() != null;
    }

    Integer getAmount();

    TimeField getField();
}

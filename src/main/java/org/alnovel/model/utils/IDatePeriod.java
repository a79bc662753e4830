package org.alnovel.model.utils;

/**
 * A period between two dates, either of which may be open. The dates are of the type of the
 * implementation: {@link java.util.Date} for entities, {@link org.alnovel.utils.DateTime} for
 * model objects.
 */
public interface IDatePeriod {

    /**
     * The begin of the period, or null when open
     */
    <D> D getBegin();

    /**
     * The end of the period, or null when open
     */
    <D> D getEnd();
}

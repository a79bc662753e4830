/*
 * Holds a period as a begin and an end DateTime, either of which may be left null for an open end;
 * getBegin and getEnd implement IDatePeriod.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * A period between two dates, either of which may be open.
 */
public class DatePeriodDTO extends Bean implements IDatePeriod {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, DatePeriodDTO> BEGIN = new Property<>(DatePeriodDTO.class, "begin", DateTime.class);
    public static final Property<DateTime, DatePeriodDTO> END = new Property<>(DatePeriodDTO.class, "end", DateTime.class);

    private DateTime begin;
    private DateTime end;

    public DatePeriodDTO() {
    }

    /**
     * Stores both ends as given, with no check that begin comes before end, so a reversed period
     * is kept unchanged.
     */
    public DatePeriodDTO(final DateTime begin, final DateTime end) {
        this.begin = begin;
        this.end = end;
    }

    @Override
    public DateTime getBegin() {
        return begin;
    }

    @Override
    public DateTime getEnd() {
        return end;
    }

    public void setBegin(final DateTime begin) {
        this.begin = begin;
    }

    public void setEnd(final DateTime end) {
        this.end = end;
    }
}

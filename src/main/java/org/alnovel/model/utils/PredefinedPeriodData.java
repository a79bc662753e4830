/*
 * Identifies a predefined period by its type and up to five integer parts, without computing any
 * dates. Equality and hashing cover all six fields, so two instances built with the same values
 * match in sets and maps. All parts are nullable, and the constructor taking a type and a year
 * leaves the other four null.
 */
package org.alnovel.model.utils;

import java.util.Objects;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * A predefined period: its type, and the year, month (zero-based), week, day or quarter which
 * identify it. For a {@link PredefinedPeriodType#MONTH_RANGE} the month holds the number of
 * months. Without a year it stands for all time.
 */
public class PredefinedPeriodData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant names its field by the same string, for generic access through the Bean base
     * class.
     */
    public static final Property<PredefinedPeriodType, PredefinedPeriodData> TYPE = new Property<>(PredefinedPeriodData.class, "type", PredefinedPeriodType.class);
    public static final Property<Integer, PredefinedPeriodData> YEAR = new Property<>(PredefinedPeriodData.class, "year", Integer.class);
    public static final Property<Integer, PredefinedPeriodData> MONTH = new Property<>(PredefinedPeriodData.class, "month", Integer.class);
    public static final Property<Integer, PredefinedPeriodData> WEEK = new Property<>(PredefinedPeriodData.class, "week", Integer.class);
    public static final Property<Integer, PredefinedPeriodData> DAY = new Property<>(PredefinedPeriodData.class, "day", Integer.class);
    public static final Property<Integer, PredefinedPeriodData> QUARTER = new Property<>(PredefinedPeriodData.class, "quarter", Integer.class);

    private PredefinedPeriodType type;
    private Integer year;
    private Integer month;
    private Integer week;
    private Integer day;
    private Integer quarter;

    public PredefinedPeriodData() {
    }

    /**
     * Sets only the type and year; month, week, day and quarter stay null, and they still count in
     * equals, so this object differs from one with the same type and year that also has a month
     * set.
     */
    public PredefinedPeriodData(final PredefinedPeriodType type, final Integer year) {
        this.type = type;
        this.year = year;
    }

    /**
     * Uses instanceof, so an instance of a subclass can equal an instance of this class when all
     * six fields match.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PredefinedPeriodData)) {
            return false;
        }
        final PredefinedPeriodData other = (PredefinedPeriodData) obj;
        // The type is compared by identity, which is sound because it is an enum; Objects.equals
        // counts two nulls as equal, so two objects built by the type-and-year constructor with
        // the same arguments are equal.
        return type == other.type && Objects.equals(year, other.year) && Objects.equals(month, other.month) && Objects.equals(week, other.week)
                && Objects.equals(day, other.day) && Objects.equals(quarter, other.quarter);
    }

    public Integer getDay() {
        return day;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getQuarter() {
        return quarter;
    }

    public PredefinedPeriodType getType() {
        return type;
    }

    public Integer getWeek() {
        return week;
    }

    public Integer getYear() {
        return year;
    }

    /**
     * Hashes the same six fields that equals compares, keeping equal objects at equal hashes;
     * changing a field through a setter while the object is a key in a HashMap or HashSet moves
     * its hash, so lookups then miss it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, year, month, week, day, quarter);
    }

    public void setDay(final Integer day) {
        this.day = day;
    }

    /**
     * Stores the value unchecked: no range is enforced, whether as a zero-based month or as a
     * count of months.
     */
    public void setMonth(final Integer month) {
        this.month = month;
    }

    public void setQuarter(final Integer quarter) {
        this.quarter = quarter;
    }

    public void setType(final PredefinedPeriodType type) {
        this.type = type;
    }

    public void setWeek(final Integer week) {
        this.week = week;
    }

    public void setYear(final Integer year) {
        this.year = year;
    }
}

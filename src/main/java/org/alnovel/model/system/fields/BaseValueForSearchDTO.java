/*
 * Holds one search value for a field in whichever of five shapes fits: a boolean, a date period, a
 * decimal range, an integer range or a string. Each shape has its own nullable field and a
 * Property constant naming it. Nothing here ties the five together, so several can be set at once
 * and the reader has to pick the one that applies.
 */
package org.alnovel.model.system.fields;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.model.utils.IntegerRangeDTO;

/**
 * Data transfer object for base value for search.
 */
public class BaseValueForSearchDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs this class with a field name and value type; the name strings match the
     * private fields below.
     */
    public static final Property<Boolean, BaseValueForSearchDTO> BOOLEAN_VALUE = new Property<>(BaseValueForSearchDTO.class, "booleanValue", Boolean.class);
    public static final Property<DatePeriodDTO, BaseValueForSearchDTO> DATE_PERIOD = new Property<>(BaseValueForSearchDTO.class, "datePeriod", DatePeriodDTO.class);
    public static final Property<DecimalRangeDTO, BaseValueForSearchDTO> DECIMAL_RANGE = new Property<>(BaseValueForSearchDTO.class, "decimalRange", DecimalRangeDTO.class);
    public static final Property<IntegerRangeDTO, BaseValueForSearchDTO> INTEGER_RANGE = new Property<>(BaseValueForSearchDTO.class, "integerRange", IntegerRangeDTO.class);
    public static final Property<String, BaseValueForSearchDTO> STRING_VALUE = new Property<>(BaseValueForSearchDTO.class, "stringValue", String.class);

    /**
     * Boxed Boolean, so it has three states (null, true, false) and stays null until set.
     */
    private Boolean booleanValue;
    /**
     * Periods and ranges are held as whole objects; a null here leaves that criterion unset on
     * this object.
     */
    private DatePeriodDTO datePeriod;
    private DecimalRangeDTO decimalRange;
    private IntegerRangeDTO integerRange;
    private String stringValue;

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public DatePeriodDTO getDatePeriod() {
        return datePeriod;
    }

    public DecimalRangeDTO getDecimalRange() {
        return decimalRange;
    }

    public IntegerRangeDTO getIntegerRange() {
        return integerRange;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setBooleanValue(final Boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public void setDatePeriod(final DatePeriodDTO datePeriod) {
        this.datePeriod = datePeriod;
    }

    public void setDecimalRange(final DecimalRangeDTO decimalRange) {
        this.decimalRange = decimalRange;
    }

    public void setIntegerRange(final IntegerRangeDTO integerRange) {
        this.integerRange = integerRange;
    }

    public void setStringValue(final String stringValue) {
        this.stringValue = stringValue;
    }
}

/*
 * Holds an integer range as two nullable bounds, each also reachable through a Property constant;
 * a null bound leaves that end open, so min 5 with max null covers 5 and upward.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * A range of integer numbers, either end of which may be open.
 */
public class IntegerRangeDTO extends Bean implements IIntegerRange {

    private static final long serialVersionUID = 1L;

    /**
     * The name strings match the fields, so generic code such as ModelHelper.getFirstNonEmpty can
     * read them through bean.get.
     */
    public static final Property<Integer, IntegerRangeDTO> MIN = new Property<>(IntegerRangeDTO.class, "min", Integer.class);
    public static final Property<Integer, IntegerRangeDTO> MAX = new Property<>(IntegerRangeDTO.class, "max", Integer.class);

    private Integer min;
    private Integer max;

    /**
     * Leaves both bounds null, a range open at both ends.
     */
    public IntegerRangeDTO() {
    }

    public IntegerRangeDTO(final Integer min, final Integer max) {
        this.min = min;
        this.max = max;
    }

    public Integer getMax() {
        return max;
    }

    public Integer getMin() {
        return min;
    }

    public void setMax(final Integer max) {
        this.max = max;
    }

    public void setMin(final Integer min) {
        this.min = min;
    }
}

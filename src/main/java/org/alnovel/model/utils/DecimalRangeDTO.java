/*
 * Holds a numeric range as a min and a max BigDecimal, either of which may be null for an open
 * end; CurrencyAmountRangeDTO builds on it by adding a currency.
 */
package org.alnovel.model.utils;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * A range of decimal numbers, either end of which may be open.
 */
public class DecimalRangeDTO extends Bean implements IDecimalRange {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, DecimalRangeDTO> MIN = new Property<>(DecimalRangeDTO.class, "min", BigDecimal.class);
    public static final Property<BigDecimal, DecimalRangeDTO> MAX = new Property<>(DecimalRangeDTO.class, "max", BigDecimal.class);

    private BigDecimal min;
    private BigDecimal max;

    public DecimalRangeDTO() {
    }

    /**
     * The two ends are not compared, so a min of 5 and a max of 2 is stored unchanged; callers
     * decide how a reversed or half-open range is read.
     */
    public DecimalRangeDTO(final BigDecimal min, final BigDecimal max) {
        this.min = min;
        this.max = max;
    }

    public BigDecimal getMax() {
        return max;
    }

    public BigDecimal getMin() {
        return min;
    }

    public void setMax(final BigDecimal max) {
        this.max = max;
    }

    public void setMin(final BigDecimal min) {
        this.min = min;
    }
}

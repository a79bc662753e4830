package org.alnovel.impl.utils.formatting;

import java.math.BigDecimal;

/**
 * A decimal number which is formatted with a given number of decimal digits. It compares as its
 * number.
 */
public class BigDecimalFormattable implements Formattable, Comparable<BigDecimalFormattable> {

    private final BigDecimal value;
    private final Integer decimalDigits;

    public BigDecimalFormattable(final BigDecimal value, final Integer decimalDigits) {
        this.value = value;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public int compareTo(final BigDecimalFormattable other) {
        return value.compareTo(other.value);
    }

    @Override
    public String format(final FormatterImpl formatter) {
        // Without decimal digits, 2 are used, as for decimal custom fields
        return formatter.format(value, decimalDigits == null ? 2 : decimalDigits);
    }

    public Integer getDecimalDigits() {
        return decimalDigits;
    }

    public BigDecimal getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

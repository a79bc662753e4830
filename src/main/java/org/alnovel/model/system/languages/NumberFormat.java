package org.alnovel.model.system.languages;

/**
 * The formats in which numbers are displayed and typed: which character separates the decimals,
 * and which one groups the thousands.
 */
public enum NumberFormat {
    COMMA_AS_DECIMAL(',', '.'),
    PERIOD_AS_DECIMAL('.', ',');

    /**
     * Returns the format that uses the given decimal separator
     * @throws IllegalArgumentException When no format uses it
     */
    public static NumberFormat fromDecimalSeparator(final char decimalSeparator) {
        for (final NumberFormat format : values()) {
            if (format.decimalSeparator == decimalSeparator) {
                return format;
            }
        }
        throw new IllegalArgumentException("Invalid decimal separator: " + decimalSeparator);
    }

    private final char decimalSeparator;
    private final char groupingSeparator;

    NumberFormat(final char decimalSeparator, final char groupingSeparator) {
        this.decimalSeparator = decimalSeparator;
        this.groupingSeparator = groupingSeparator;
    }

    public char getDecimalSeparator() {
        return decimalSeparator;
    }

    public char getGroupingSeparator() {
        return groupingSeparator;
    }
}

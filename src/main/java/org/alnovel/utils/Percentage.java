/*
 * Wraps a BigDecimal fraction, reading null as zero, so that every method can use it without a
 * null check. Equality and ordering are based on numeric value and ignore scale.
 */
package org.alnovel.utils;

import java.math.BigDecimal;

/**
 * A percentage, held as a fraction: 1 stands for 100%.
 */
public class Percentage extends Number implements Comparable<Percentage> {

    private static final long serialVersionUID = 1L;

    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    private final BigDecimal fraction;

    public Percentage(final BigDecimal fraction) {
        this.fraction = fraction == null ? BigDecimal.ZERO : fraction;
    }

    @Override
    public int compareTo(final Percentage other) {
        return fraction.compareTo(other.fraction);
    }

    @Override
    public double doubleValue() {
        return fraction.doubleValue();
    }

    @Override
    public boolean equals(final Object obj) {
        // Uses compareTo rather than BigDecimal.equals, so 0.5 and 0.50 are equal. hashCode strips
        // trailing zeros so that it stays consistent with this.
        return obj instanceof Percentage && fraction.compareTo(((Percentage) obj).fraction) == 0;
    }

    @Override
    public float floatValue() {
        return fraction.floatValue();
    }

    /**
     * The fraction: 1 stands for 100%
     */
    public BigDecimal getFraction() {
        return fraction;
    }

    /**
     * The percentage: 100 stands for 100%
     */
    public BigDecimal getPercentage() {
        return fraction.multiply(HUNDRED);
    }

    @Override
    public int hashCode() {
        return fraction.stripTrailingZeros().hashCode();
    }

    @Override
    public int intValue() {
        // Truncates the fraction, not the percentage: 0.75 (75%) gives 0.
        return fraction.intValue();
    }

    @Override
    public long longValue() {
        return fraction.longValue();
    }

    @Override
    public String toString() {
        // Example: the fraction 0.125 gives 12.500, which is stripped to 12.5 and shown as 12.5%.
        // toPlainString stops a fraction of 1 from showing as 1E+2%.
        return getPercentage().stripTrailingZeros().toPlainString() + "%";
    }
}

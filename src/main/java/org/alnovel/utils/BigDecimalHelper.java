package org.alnovel.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Helper methods for decimal numbers. A null number counts as zero where a comparison needs a value.
 */
public final class BigDecimalHelper {

    /**
     * The maximum number of decimal digits kept
     */
    public static final int MAX_SCALE = 6;

    /**
     * The precision and rounding used in divisions
     */
    public static final MathContext MATH_CONTEXT = new MathContext(34, RoundingMode.HALF_UP);

    private BigDecimalHelper() {
    }

    /**
     * Whether both numbers have the same value, regardless of their scale. Null counts as zero.
     */
    public static boolean areEquals(final BigDecimal n1, final BigDecimal n2) {
        return compareTo(n1, n2) == 0;
    }

    /**
     * Whether both are null, or both have the same value, regardless of their scale
     */
    public static boolean areEqualsOrBothNull(final BigDecimal n1, final BigDecimal n2) {
        if (n1 == null || n2 == null) {
            return n1 == n2;
        }
        return n1.compareTo(n2) == 0;
    }

    /**
     * Compares the numbers, null counting as zero
     */
    public static int compareTo(final BigDecimal n1, final BigDecimal n2) {
        return zeroWhenNull(n1).compareTo(zeroWhenNull(n2));
    }

    /**
     * A hash code which is the same for numbers with the same value, regardless of their scale
     */
    public static int hashCode(final BigDecimal number) {
        return number == null ? 0 : number.stripTrailingZeros().hashCode();
    }

    public static boolean isNegative(final BigDecimal number) {
        return number != null && number.signum() < 0;
    }

    public static boolean isNegativeOrZero(final BigDecimal number) {
        return number == null || number.signum() <= 0;
    }

    public static boolean isPositive(final BigDecimal number) {
        return number != null && number.signum() > 0;
    }

    public static boolean isPositiveOrZero(final BigDecimal number) {
        return number == null || number.signum() >= 0;
    }

    public static boolean isZero(final BigDecimal number) {
        return number == null || number.signum() == 0;
    }

    /**
     * Returns the smaller number, ignoring nulls
     */
    public static BigDecimal min(final BigDecimal n1, final BigDecimal n2) {
        if (n1 == null) {
            return n2;
        } else if (n2 == null) {
            return n1;
        }
        return n1.compareTo(n2) <= 0 ? n1 : n2;
    }

    /**
     * Returns the number as negative: minus its absolute value
     */
    public static BigDecimal negative(final BigDecimal number) {
        return number == null ? null : number.abs().negate();
    }

    /**
     * Returns the absolute value of the number
     */
    public static BigDecimal positive(final BigDecimal number) {
        return number == null ? null : number.abs();
    }

    /**
     * Rounds the number to {@link #MAX_SCALE} decimal digits
     */
    public static BigDecimal round(final BigDecimal number) {
        return round(number, MAX_SCALE);
    }

    /**
     * Rounds the number half up to the given number of decimal digits
     */
    public static BigDecimal round(final BigDecimal number, final int scale) {
        return number == null ? null : number.setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal zeroWhenNull(final BigDecimal number) {
        return number == null ? BigDecimal.ZERO : number;
    }
}

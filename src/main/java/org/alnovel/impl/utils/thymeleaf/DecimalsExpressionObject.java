package org.alnovel.impl.utils.thymeleaf;

import java.math.BigDecimal;

import org.alnovel.model.utils.ICurrencyAmount;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.stereotype.Component;

/**
 * Used as 'decimals' expression object, for working with BigDecimals.
 * 
 * 
 */
@Component
public class DecimalsExpressionObject implements ThymeleafExpressionObject {

    /**
     * Returns true if both arguments, converted to BigDecimal, are equal.
     */
    public boolean areEquals(final Object o1, final Object o2) {
        BigDecimal v1 = decimal(o1);
        BigDecimal v2 = decimal(o2);
        return BigDecimalHelper.areEquals(v1, v2);
    }

    /**
     * Tries to convert the passed value to a BigDecimal
     */
    public BigDecimal decimal(final Object value) {
        // A BigDecimal is returned as is. A currency amount is unwrapped to its amount, and any
        // other value goes through CoercionHelper.
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        } else if (value instanceof ICurrencyAmount) {
            return ((ICurrencyAmount) value).getAmount();
        } else {
            // support common conversions
            return CoercionHelper.coerce(BigDecimal.class, value);
        }
    }

    @Override
    public String getName() {
        return "decimals";
    }

    /**
     * Returns true if both arguments, converted to BigDecimal, are equal.
     */
    @Deprecated
    public boolean isAreEquals(final Object o1, final Object o2) {
        return this.areEquals(o1, o2);
    }

    /**
     * Returns true if the value converted to BigDecimal is negative
     */
    public boolean isNegative(final Object value) {
        return BigDecimalHelper.isNegative(decimal(value));
    }

    /**
     * Returns true if the value converted to BigDecimal is negative or zero
     */
    public boolean isNegativeOrZero(final Object value) {
        return BigDecimalHelper.isNegativeOrZero(decimal(value));
    }

    /**
     * Returns true if the value converted to BigDecimal is not zero
     */
    public boolean isNotZero(final Object value) {
        BigDecimal v = decimal(value);
        // Unlike the other checks, a value that converts to null is explicitly treated as not
        // being non-zero, so this returns false.
        return v != null && !BigDecimalHelper.isZero(v);
    }

    /**
     * Returns true if the value converted to BigDecimal is positive
     */
    public boolean isPositive(final Object value) {
        return BigDecimalHelper.isPositive(decimal(value));
    }

    /**
     * Returns true if the value converted to BigDecimal is positive or zero
     */
    public boolean isPositiveOrZero(final Object value) {
        return BigDecimalHelper.isPositiveOrZero(decimal(value));
    }

    /**
     * Returns true if the value converted to BigDecimal is zero
     */
    public boolean isZero(final Object value) {
        return BigDecimalHelper.isZero(decimal(value));
    }

}

package org.alnovel.impl.utils.validation.validations;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.impl.utils.formatting.BigDecimalFormattable;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.model.utils.ICurrencyAmount;
import org.alnovel.utils.IDate;

/**
 * Compares the property value with another value, accepting the value according to the sign of
 * the comparison: negative when the value is lower, zero when equal and positive when greater.
 * Numbers (also formattable ones) are compared by their decimal value, currency amounts by their
 * amount and dates as dates. Empty values, and any value when the other one is null, are not validated.
 */
public class ComparableValidation extends BasePropertyValidation {

    private final Comparable<?> other;
    private final boolean acceptNegative;
    private final boolean acceptZero;
    private final boolean acceptPositive;

    ComparableValidation(final Comparable<?> other, final boolean acceptNegative, final boolean acceptZero, final boolean acceptPositive, final ValidationError error) {
        super(error);
        this.other = other;
        this.acceptNegative = acceptNegative;
        this.acceptZero = acceptZero;
        this.acceptPositive = acceptPositive;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        if (other == null) {
            return true;
        }
        final Object first = normalize(value);
        final Object second = normalize(other);
        if (first == null || second == null) {
            return true;
        }
        final int result = compare(first, second);
        return result < 0 && acceptNegative || result == 0 && acceptZero || result > 0 && acceptPositive;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private int compare(final Object first, final Object second) {
        return ((Comparable) first).compareTo(second);
    }

    /**
     * Brings numbers to BigDecimal, currency amounts to their amount and dates to Date, so values
     * of different but compatible types can be compared
     */
    private Object normalize(final Object value) {
        if (value instanceof ICurrencyAmount) {
            return normalize(((ICurrencyAmount) value).getAmount());
        } else if (value instanceof BigDecimalFormattable) {
            return ((BigDecimalFormattable) value).getValue();
        } else if (value instanceof BigDecimal) {
            return value;
        } else if (value instanceof Number) {
            return new BigDecimal(value.toString());
        } else if (value instanceof IDate && !(value instanceof Date)) {
            return getConversionHandler().toDate((IDate) value);
        }
        return value;
    }
}

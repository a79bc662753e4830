/*
 * Tests that a number is zero or below. A BigDecimal is compared with zero through
 * BigDecimalHelper.compareTo. Any other Number is first turned into a BigDecimal, and every other
 * value fails, null included.
 */
package org.alnovel.impl.utils.validation.validations;

import java.math.BigDecimal;

import org.alnovel.utils.BigDecimalHelper;

public class NegativeOrZeroValidation extends BasePropertyValidation {

    NegativeOrZeroValidation() {
        super(ValidationErrors.negativeOrZero());
    }

    @Override
    protected boolean isValid(final Object object, final Object property,
            final Object value) {
        // The comparison result must be at most 0, so both zero and negative values pass. For
        // example, 0 gives 0 and -3 gives -1, and both are accepted.
        if (value instanceof BigDecimal) {
            return BigDecimalHelper.compareTo((BigDecimal) value,
                    BigDecimal.ZERO) <= 0;
        } else if (value instanceof Number) {
            // The Number goes through double and then back into the BigDecimal branch. An Integer
            // -2 becomes -2.0 and passes. A Double NaN or infinity makes the BigDecimal
            // constructor throw NumberFormatException.
            return isValid(object, property,
                    new BigDecimal(((Number) value).doubleValue()));
        } else {
            return false;
        }
    }
}

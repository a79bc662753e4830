/*
 * Tests that a number is zero or above. A BigDecimal is compared with zero through
 * BigDecimalHelper.compareTo. Any other Number is first turned into a BigDecimal, and every other
 * value fails, null included.
 */
package org.alnovel.impl.utils.validation.validations;

import java.math.BigDecimal;

import org.alnovel.utils.BigDecimalHelper;

public class PositiveOrZeroValidation extends BasePropertyValidation {

    PositiveOrZeroValidation() {
        super(ValidationErrors.positiveOrZero());
    }

    @Override
    protected boolean isValid(final Object object, final Object property,
            final Object value) {
        // The comparison result must be at least 0, so 0 and 5 pass while -0.5 fails.
        if (value instanceof BigDecimal) {
            return BigDecimalHelper.compareTo((BigDecimal) value,
                    BigDecimal.ZERO) >= 0;
        } else if (value instanceof Number) {
            // The number is converted through double and checked again. A Double NaN or infinity
            // makes the BigDecimal constructor throw NumberFormatException.
            return isValid(object, property,
                    new BigDecimal(((Number) value).doubleValue()));
        } else {
            return false;
        }
    }
}

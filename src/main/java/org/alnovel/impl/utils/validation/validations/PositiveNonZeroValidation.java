/*
 * Tests that an amount is strictly greater than zero. A BigDecimal is compared directly. A
 * TimeIntervalDTO or CurrencyAmountDTO is checked through its amount, and any other Number through
 * a BigDecimal made from its double value. Every other value fails.
 */
package org.alnovel.impl.utils.validation.validations;

import java.math.BigDecimal;

import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.utils.BigDecimalHelper;

public class PositiveNonZeroValidation extends BasePropertyValidation {

    PositiveNonZeroValidation() {
        super(ValidationErrors.positiveNonZero());
    }

    @Override
    protected boolean isValid(final Object object, final Object property,
            final Object value) {
        // The value must compare above zero, so 0 fails and 0.01 passes.
        if (value instanceof BigDecimal) {
            return BigDecimalHelper.compareTo((BigDecimal) value,
                    BigDecimal.ZERO) > 0;
        } else if (value instanceof TimeIntervalDTO) {
            TimeIntervalDTO time = (TimeIntervalDTO) value;
            // A time interval with no amount passes, since nothing is there to check. Otherwise
            // its amount is checked again by the rules of this method.
            return time.getAmount() == null ? true : isValid(object, property,
                    time.getAmount());
        } else if (value instanceof Number) {
            // The number goes through double into the BigDecimal branch. A Long 7 becomes 7.0 and
            // passes.
            return isValid(object, property,
                    new BigDecimal(((Number) value).doubleValue()));
        } else if (value instanceof CurrencyAmountDTO) {
            CurrencyAmountDTO dto = (CurrencyAmountDTO) value;
            // Unlike a time interval, a currency amount with a null amount fails, because null
            // reaches the final branch.
            return isValid(object, property, dto.getAmount());
        } else {
            return false;
        }
    }
}

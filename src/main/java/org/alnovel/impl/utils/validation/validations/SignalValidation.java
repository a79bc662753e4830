/*
 * Checks the sign of an amount, with optional rounding first. The positive and allowZero flags
 * choose which signs pass, and scale, when set, rounds a BigDecimal with BigDecimalHelper.round
 * before testing. Other numbers, time intervals and currency amounts are all reduced to a
 * BigDecimal and run through the same test, and any other value fails.
 */
package org.alnovel.impl.utils.validation.validations;

import java.math.BigDecimal;

import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.model.utils.ICurrencyAmount;
import org.alnovel.model.utils.ITimeInterval;
import org.alnovel.utils.BigDecimalHelper;

public class SignalValidation extends BasePropertyValidation {

    private final boolean positive;
    private final boolean allowZero;
    /**
     * Null means no rounding. A value is the number of decimal places passed to
     * BigDecimalHelper.round.
     */
    private final Integer scale;

    public SignalValidation(boolean positive, boolean allowZero, Integer scale, ValidationError error) {
        super(error);
        this.positive = positive;
        this.allowZero = allowZero;
        this.scale = scale;
    }

    @Override
    protected boolean isValid(final Object object, final Object property,
            final Object value) {
        if (value instanceof BigDecimal) {
            BigDecimal decimal = scale == null ? (BigDecimal) value : BigDecimalHelper.round((BigDecimal) value, scale);
            // Zero passes only if allowZero is set. Otherwise the sign must match positive. For
            // example, with positive=true and allowZero=false, 3 passes while 0 and -1 fail. With
            // positive=false and allowZero=true, 0 and -2 pass.
            return allowZero && BigDecimalHelper.isZero(decimal) ||
                    positive && BigDecimalHelper.isPositive(decimal) ||
                    !positive && BigDecimalHelper.isNegative(decimal);
        } else if (value instanceof Number) {
            // The number is converted through double into the BigDecimal branch, so the same
            // rounding and sign test apply. A Double NaN or infinity makes the BigDecimal
            // constructor throw NumberFormatException.
            return isValid(object, property,
                    new BigDecimal(((Number) value).doubleValue()));
        } else if (value instanceof ITimeInterval) {
            ITimeInterval time = (ITimeInterval) value;
            // The interval's amount is checked on its own. A null amount reaches the final branch
            // and fails, unlike in PositiveNonZeroValidation, where it passes.
            return isValid(object, property,
                    time.getAmount());
        } else if (value instanceof ICurrencyAmount) {
            ICurrencyAmount dto = (ICurrencyAmount) value;
            // A currency amount is judged by its amount alone, and a null amount fails.
            return isValid(object, property, dto.getAmount());
        } else {
            return false;
        }
    }
}

package org.alnovel.impl.utils.validation.validations;

import org.alnovel.model.utils.ITimeInterval;

/**
 * Validates that a time interval has both its amount and its field, and that the amount is not negative. Empty values
 * are not validated (use {@link RequiredValidation} for this purpose).
 */
public class CompleteTimeIntervalValidation extends BasePropertyValidation {

    CompleteTimeIntervalValidation() {
        super(ValidationErrors.invalid());
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        if (!(value instanceof ITimeInterval)) {
            return true;
        }
        final ITimeInterval interval = (ITimeInterval) value;
        if (interval.getAmount() == null && interval.getField() == null) {
            // Nothing was informed
            return true;
        }
        return ITimeInterval.isValid(interval) && interval.getAmount() >= 0;
    }
}

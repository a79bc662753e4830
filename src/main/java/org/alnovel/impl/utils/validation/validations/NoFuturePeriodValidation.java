package org.alnovel.impl.utils.validation.validations;

import java.util.Date;

/**
 * Validates that the property value is a date period, in order, that does not begin in the future;
 * its end may be after now. Empty values are not validated (use {@link RequiredValidation} for this
 * purpose).
 */
public class NoFuturePeriodValidation extends PeriodValidation {

    NoFuturePeriodValidation() {
        super(ValidationErrors.period());
    }

    @Override
    protected boolean isValid(final Date begin, final Date end) {
        return begin == null || !begin.after(new Date());
    }
}

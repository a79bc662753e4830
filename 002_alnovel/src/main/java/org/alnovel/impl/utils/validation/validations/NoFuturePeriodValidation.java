package org.alnovel.impl.utils.validation.validations;

import java.util.Date;

/**
 * Validates that the property value is a date period, in order, whose limits are not in the
 * future. Empty values are not validated (use {@link RequiredValidation} for this purpose).
 */
public class NoFuturePeriodValidation extends PeriodValidation {

    NoFuturePeriodValidation() {
        super(ValidationErrors.period());
    }

    @Override
    protected boolean isValid(final Date begin, final Date end) {
        final Date now = new Date();
        return (begin == null || !begin.after(now)) && (end == null || !end.after(now));
    }
}

package org.alnovel.impl.utils.validation.validations;

import java.util.Date;

/**
 * Validates that the property value is a date period, in order, whose limits are not in the past.
 * Empty values are not validated (use {@link RequiredValidation} for this purpose).
 */
public class FuturePeriodValidation extends PeriodValidation {

    FuturePeriodValidation() {
        super(ValidationErrors.period());
    }

    @Override
    protected boolean isValid(final Date begin, final Date end) {
        final Date now = new Date();
        return (begin == null || !begin.before(now)) && (end == null || !end.before(now));
    }
}

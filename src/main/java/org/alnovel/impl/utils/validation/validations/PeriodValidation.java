package org.alnovel.impl.utils.validation.validations;

import java.util.Date;

import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.model.utils.IDatePeriod;
import org.alnovel.utils.IDate;

/**
 * Validates that the property value is a date period whose begin is not after its end. Either
 * limit may be missing. Empty values are not validated (use {@link RequiredValidation} for this
 * purpose).
 */
public class PeriodValidation extends BasePropertyValidation {

    PeriodValidation() {
        super(ValidationErrors.period());
    }

    PeriodValidation(final ValidationError error) {
        super(error);
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        if (!(value instanceof IDatePeriod)) {
            return false;
        }
        final IDatePeriod period = (IDatePeriod) value;
        final Date begin = toDate(period.getBegin());
        final Date end = toDate(period.getEnd());
        if (begin != null && end != null && begin.after(end)) {
            return false;
        }
        return isValid(begin, end);
    }

    /**
     * Further checks on the period limits, which were already checked to be in order. Always true
     * here.
     */
    protected boolean isValid(final Date begin, final Date end) {
        return true;
    }

    private Date toDate(final Object value) {
        if (value instanceof Date) {
            return (Date) value;
        } else if (value instanceof IDate) {
            return getConversionHandler().toDate((IDate) value);
        }
        return null;
    }
}

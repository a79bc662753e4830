package org.alnovel.impl.utils.validation.validations;

import java.util.Calendar;
import java.util.Date;

import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.utils.IDate;

/**
 * Validates that the property value is a date, not before the year 1900. Empty values are not
 * validated (use {@link RequiredValidation} for this purpose).
 */
public class DateValidation extends BasePropertyValidation {

    DateValidation() {
    }

    DateValidation(final ValidationError error) {
        super(error);
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        final Date date = toDate(value);
        if (date == null) {
            return false;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) >= 1900;
    }

    /**
     * Converts a Date or IDate value to Date. Any other value gives null.
     */
    protected Date toDate(final Object value) {
        if (value instanceof Date) {
            return (Date) value;
        } else if (value instanceof IDate) {
            return getConversionHandler().toDate((IDate) value);
        }
        return null;
    }
}

/*
 * Accepts a date only if it lies strictly before the current moment and in the year 1900 or later.
 * A DateTime is first turned into a Date through the conversion handler. Anything that is not a
 * Date after that step fails, null included.
 */
package org.alnovel.impl.utils.validation.validations;

import java.util.Calendar;
import java.util.Date;

import org.alnovel.utils.DateTime;

public class PastDateValidation extends BasePropertyValidation {

    PastDateValidation() {
        super(ValidationErrors.pastDate());
    }

    @Override
    protected boolean isValid(final Object object, final Object property,
            Object value) {
        if (value instanceof DateTime) {
            value = getConversionHandler().toDate((DateTime) value);
        }
        if (value instanceof Date) {
            Date date = (Date) value;
            Calendar calendar = Calendar.getInstance();
            // A date equal to or after now fails. Since Date.before is strict, the exact current
            // instant is rejected.
            if (!date.before(calendar.getTime())) {
                return false;
            }
            // The same Calendar is reused to read the year of the checked date. It uses the
            // default time zone, so a date near a year boundary is judged by local time.
            calendar.setTime(date);
            // Years before 1900 are not accepted
            return calendar.get(Calendar.YEAR) >= 1900;
        } else {
            return false;
        }
    }
}

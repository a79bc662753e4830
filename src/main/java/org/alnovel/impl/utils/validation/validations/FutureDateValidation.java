package org.alnovel.impl.utils.validation.validations;

import java.util.Date;

/**
 * Validates that the property value is a date in the future. Empty values are not validated (use
 * {@link RequiredValidation} for this purpose).
 */
public class FutureDateValidation extends DateValidation {

    FutureDateValidation() {
        super(ValidationErrors.futureDate());
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        final Date date = toDate(value);
        return date != null && date.after(new Date());
    }
}

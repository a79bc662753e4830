package org.alnovel.impl.utils.validation.validations;

import org.apache.commons.collections4.IteratorUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;

/**
 * Validates if the property value is a valid e-mail. Empty values are not validated (use {@link RequiredValidation} for this purpose).
 */
public class EmailValidation extends BasePropertyValidation {

    private static final EmailValidator EMAIL_VALIDATOR = EmailValidator.getInstance();

    public static boolean isValid(final String email) {
        return EMAIL_VALIDATOR.isValid(email);
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        // A null value has no elements and passes. Each element is trimmed and blank ones are
        // skipped.
        for (final Object v : CollectionHelper.iterable(IteratorUtils.getIterator(value))) {
            final String email = StringHelper.trimToNull(v);
            // Fails on the first malformed address.
            if (email != null && !isValid(email)) {
                return false;
            }
        }
        return true;
    }

}

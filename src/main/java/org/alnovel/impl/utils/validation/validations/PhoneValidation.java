package org.alnovel.impl.utils.validation.validations;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import org.alnovel.impl.utils.PhoneNumberHelper;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.model.users.phones.PhoneNature;

/**
 * Validates that the property value is a valid phone number, in the given default country unless
 * it has an international prefix, and of the expected nature when one is given. Empty values are
 * not validated (use {@link RequiredValidation} for this purpose).
 */
public class PhoneValidation extends BasePropertyValidation {

    private final String defaultCountry;
    private final PhoneNature expectedNature;

    PhoneValidation(final String defaultCountry, final PhoneNature expectedNature) {
        this.defaultCountry = defaultCountry;
        this.expectedNature = expectedNature;
    }

    @Override
    public ValidationError validate(final Object object, final Object property, final Object value) {
        if (isEmpty(value)) {
            return null;
        }
        final PhoneNumber phoneNumber;
        try {
            phoneNumber = PhoneNumberHelper.parse(value.toString(), defaultCountry);
        } catch (final NumberParseException e) {
            return error;
        }
        if (expectedNature != null && !PhoneNumberHelper.matchesNature(phoneNumber, expectedNature)) {
            return expectedNature == PhoneNature.MOBILE ? ValidationErrors.notMobilePhone() : ValidationErrors.notLandlinePhone();
        }
        return null;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        return validate(object, property, value) == null;
    }
}

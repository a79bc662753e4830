package org.alnovel.impl.utils.validation.validations;

import java.nio.charset.Charset;

/**
 * Validates that the property value is the name of a character encoding supported by the Java
 * runtime. Empty values are not validated (use {@link RequiredValidation} for this purpose).
 */
public class CharacterEncodingValidation extends BasePropertyValidation {

    CharacterEncodingValidation() {
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        try {
            return Charset.isSupported(value.toString().trim());
        } catch (final IllegalArgumentException e) {
            return false;
        }
    }
}

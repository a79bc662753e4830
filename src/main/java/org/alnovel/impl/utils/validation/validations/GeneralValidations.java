package org.alnovel.impl.utils.validation.validations;

import org.alnovel.impl.utils.validation.GeneralValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.utils.MessageKey;

/**
 * Contains the registry of defined general validations
 */
public class GeneralValidations {

    /**
     * A validation which always fails with the given error. With handleEmpty false, a null object
     * is not failed.
     */
    public static GeneralValidation invalid(final boolean handleEmpty, final ValidationError error) {
        final ValidationError actualError = error == null ? ValidationErrors.invalid() : error;
        return object -> !handleEmpty && object == null ? null : actualError;
    }

    /**
     * A validation which always fails with an error with the given key and arguments
     */
    public static GeneralValidation invalid(final MessageKey key, final Object... args) {
        return invalid(new ValidationError(key, args));
    }

    /**
     * A validation which always fails with the given error
     */
    public static GeneralValidation invalid(final ValidationError error) {
        return invalid(true, error);
    }

    /**
     * A validation which fails with an error with the given key and arguments when the object
     * itself is not filled in, as in {@link RequiredValidation}
     */
    public static GeneralValidation required(final MessageKey key, final Object... args) {
        return new RequiredValidation(new ValidationError(key, args));
    }
}

package org.alnovel.impl.utils.validation.validations;

import org.alnovel.impl.utils.validation.GeneralValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.utils.MessageKey;

/**
 * Template for general validations: subclasses decide whether the object is valid, and the error
 * given on construction is returned when it is not
 */
public abstract class BaseGeneralValidation implements GeneralValidation {

    /**
     * Never null. The same instance is returned for every failed check.
     */
    protected final ValidationError error;

    public BaseGeneralValidation() {
        this((ValidationError) null);
    }

    public BaseGeneralValidation(final MessageKey key, final Object... args) {
        this(new ValidationError(key, args));
    }

    public BaseGeneralValidation(final ValidationError error) {
        this.error = error == null ? ValidationErrors.invalid() : error;
    }

    @Override
    public ValidationError validate(final Object object) {
        return isValid(object) ? null : error;
    }

    /**
     * Returns whether the given object is valid
     */
    public abstract boolean isValid(Object object);
}

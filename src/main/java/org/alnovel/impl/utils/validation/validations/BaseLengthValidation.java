package org.alnovel.impl.utils.validation.validations;

import org.alnovel.impl.utils.validation.ValidationError;

/**
 * Base class for validations on the string length of the property value
 */
public abstract class BaseLengthValidation extends BasePropertyValidation {

    public BaseLengthValidation(final ValidationError error) {
        super(error);
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        return isLengthValid(value.toString().length());
    }

    /**
     * Returns whether the given length is valid
     */
    protected abstract boolean isLengthValid(int length);
}

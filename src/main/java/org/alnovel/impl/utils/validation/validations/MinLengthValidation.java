package org.alnovel.impl.utils.validation.validations;

/**
 * Checks if the string length of the value of the property is smaller then a specified minimum
 */
public class MinLengthValidation extends BaseLengthValidation {

    private int minLength;

    MinLengthValidation(final int length) {
        super(ValidationErrors.minLength(length));
        this.minLength = length;
    }

    @Override
    protected boolean isLengthValid(final int length) {
        // Inclusive. With a minimum of 3, a length of 3 passes and 2 fails.
        return length >= minLength;
    }

}

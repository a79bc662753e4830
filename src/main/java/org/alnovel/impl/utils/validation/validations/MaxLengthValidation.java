package org.alnovel.impl.utils.validation.validations;

/**
 * Checks if the string length of the value of the property is larger then a specified maximum
 */
public class MaxLengthValidation extends BaseLengthValidation {

    private int maxLength;

    MaxLengthValidation(final int length) {
        super(ValidationErrors.maxLength(length));
        this.maxLength = length;
    }

    @Override
    protected boolean isLengthValid(final int length) {
        // Inclusive. With a maximum of 10, a length of 10 passes and 11 fails.
        return length <= maxLength;
    }
}

package org.alnovel.impl.utils.validation.validations;

/**
 * Checks if the string length of the value of the property has a fixed size
 */
public class FixedLengthValidation extends BaseLengthValidation {

    private int expectedLength;

    FixedLengthValidation(final int length) {
        super(ValidationErrors.fixedLength(length));
        this.expectedLength = length;
    }

    @Override
    protected boolean isLengthValid(final int length) {
        // Exact match only. A length of 5 accepts only strings of 5 characters.
        return expectedLength == length;
    }
}

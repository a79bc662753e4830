/*
 * Accepts only numbers strictly below zero, so zero and non-numeric values fail.
 */
package org.alnovel.impl.utils.validation.validations;

import java.math.BigDecimal;

import org.alnovel.utils.BigDecimalHelper;

/**
 * Validates if the property value is a negative non-zero value.
 */
public class NegativeNonZeroValidation extends BasePropertyValidation {

    NegativeNonZeroValidation() {
        super(ValidationErrors.negativeNonZero());
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        if (value instanceof BigDecimal) {
            return BigDecimalHelper.compareTo((BigDecimal) value, BigDecimal.ZERO) < 0;
        } else if (value instanceof Number) {
            // Other Number types are converted through their double value, so -1 as an Integer
            // becomes -1 as a BigDecimal and passes.
            return isValid(object, property, new BigDecimal(((Number) value).doubleValue()));
        } else {
            return false;
        }
    }

}

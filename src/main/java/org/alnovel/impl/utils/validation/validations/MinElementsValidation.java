package org.alnovel.impl.utils.validation.validations;

/**
 * Validates that the property value, a collection, map or array, has at least the given number of
 * elements. An empty value is also checked, so it fails for any minimum above zero.
 */
public class MinElementsValidation extends BasePropertyValidation {

    private final int amount;

    MinElementsValidation(final int amount) {
        super(ValidationErrors.minElements(amount));
        this.amount = amount;
    }

    @Override
    protected boolean handleEmpty() {
        return true;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        return MaxElementsValidation.size(value) >= amount;
    }
}

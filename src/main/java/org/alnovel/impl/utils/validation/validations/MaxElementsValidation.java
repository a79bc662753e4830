package org.alnovel.impl.utils.validation.validations;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Validates that the property value, a collection, map or array, has at most the given number of
 * elements. Empty values are not validated.
 */
public class MaxElementsValidation extends BasePropertyValidation {

    /**
     * The number of elements of a collection, map or array. Null counts as none, and any other
     * value as one.
     */
    static int size(final Object value) {
        if (value instanceof Collection) {
            return ((Collection<?>) value).size();
        } else if (value instanceof Map) {
            return ((Map<?, ?>) value).size();
        } else if (value != null && value.getClass().isArray()) {
            return Array.getLength(value);
        }
        return value == null ? 0 : 1;
    }

    private final int amount;

    MaxElementsValidation(final int amount) {
        super(ValidationErrors.maxElements(amount));
        this.amount = amount;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        return size(value) <= amount;
    }
}

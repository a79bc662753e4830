package org.alnovel.impl.utils.validation;

/**
 * Validates the value of a property of an object
 */
@FunctionalInterface
public interface PropertyValidation {

    /**
     * Validates the value of the given property of the given object
     * @return the error, or null if the value is valid
     */
    ValidationError validate(Object object, Object property, Object value);
}

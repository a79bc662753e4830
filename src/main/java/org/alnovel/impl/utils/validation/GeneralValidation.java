package org.alnovel.impl.utils.validation;

/**
 * Validates an object as a whole, rather than one of its properties
 */
@FunctionalInterface
public interface GeneralValidation {

    /**
     * Validates the given object
     * @return the error, or null if the object is valid
     */
    ValidationError validate(Object object);
}

package org.alnovel.impl.utils.validation;

import org.alnovel.model.Bean;
import org.alnovel.model.ValidationException;

/**
 * Runs {@link Validator}s over objects, remembering which beans were already validated
 */
public interface ValidationHandler {

    /**
     * Returns whether the given bean was already validated under the given key
     */
    boolean isAlreadyValidated(Bean bean, String key);

    /**
     * Validates the object with the given validator, unless it is a bean already validated under
     * the given key
     * @throws ValidationException if the object is invalid
     */
    void validate(Validator validator, Object object, String key) throws ValidationException;
}

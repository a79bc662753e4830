package org.alnovel.impl.utils.validation;

import org.alnovel.entities.SimpleEntity;

/**
 * Validates the entity referenced by a property value
 * @param <E> The entity type
 */
@FunctionalInterface
public interface EntityValidation<E extends SimpleEntity> {

    /**
     * Validates the entity of the given property of the given object
     * @return the error, or null if the entity is valid
     */
    ValidationError validate(Object object, Object property, E value);
}

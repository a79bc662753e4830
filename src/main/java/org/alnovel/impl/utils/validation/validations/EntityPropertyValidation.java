/*
 * Converts a property value, holding one reference or several, into entities of the given type
 * through the ConversionHandler and passes each one to the wrapped EntityValidation. It returns
 * the first error found, the generic invalid error when an element has no matching entity, and
 * null when all elements pass.
 */
package org.alnovel.impl.utils.validation.validations;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.apache.commons.collections4.iterators.ArrayIterator;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.validation.EntityValidation;
import org.alnovel.impl.utils.validation.PropertyValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.utils.CollectionHelper;

/**
 * Validates an entity property, by getting its entity and passing it to an {@link EntityValidation}. If the property value is null, no validation is applied. If it's not null but
 * the entity is not found, then use {@link ValidationErrors#invalid()}
 */
public class EntityPropertyValidation<E extends SimpleEntity> implements PropertyValidation {

    private final Class<E> entityType;
    private final EntityValidation<E> entityValidation;

    public EntityPropertyValidation(final Class<E> entityType, final EntityValidation<E> entityValidation) {
        this.entityType = entityType;
        this.entityValidation = entityValidation;
    }

    @Override
    public ValidationError validate(final Object object, final Object property, final Object value) {
        // A null value passes without any conversion or entity validation.
        if (value == null) {
            return null;
        }

        final ConversionHandler conversionHandler = InvocationContext.bean(ConversionHandler.class);

        Iterator<?> iterator;
        // Arrays and collections are checked element by element; any other value is treated as a
        // single element.
        if (value instanceof Object[]) {
            iterator = new ArrayIterator(value);
        } else if (value instanceof Collection) {
            iterator = ((Collection<?>) value).iterator();
        } else {
            iterator = Collections.singleton(value).iterator();
        }

        for (final Object current : CollectionHelper.iterable(iterator)) {
            E entity;
            try {
                // Only EntityNotFoundException becomes the invalid error; any other conversion
                // failure propagates to the caller.
                entity = conversionHandler.convert(entityType, current);
            } catch (final EntityNotFoundException e) {
                return ValidationErrors.invalid();
            }
            // The first failing element ends the loop, so later elements are not converted.
            final ValidationError error = entityValidation.validate(object, property, entity);
            if (error != null) {
                return error;
            }
        }
        return null;
    }
}

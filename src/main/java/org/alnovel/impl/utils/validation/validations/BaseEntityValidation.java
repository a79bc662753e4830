/*
 * Base for entity validations that reduces a check to the boolean isValid(object, property, value)
 * and returns one fixed error on failure. Subclasses implement only isValid, and validate() is
 * final, so the null-or-error result works the same way for all of them.
 */
package org.alnovel.impl.utils.validation.validations;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.impl.utils.validation.EntityValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.utils.MessageKey;

/**
 * Template for validating against entities. Only the value of the property will be validated.
 * 
 * @see PropertyValidation
 * @see EntityValidation
 */
public abstract class BaseEntityValidation<E extends SimpleEntity> implements EntityValidation<E> {

    protected final ValidationError error;

    public BaseEntityValidation() {
        this((ValidationError) null);
    }

    public BaseEntityValidation(final MessageKey key, final Object... args) {
        this(new ValidationError(key, args));
    }

    public BaseEntityValidation(final ValidationError error) {
        // A missing error, including the one passed by the no-argument constructor, falls back to
        // the generic invalid error, so validate never returns null for an invalid value.
        this.error = error == null ? ValidationErrors.invalid() : error;
    }

    @Override
    public final ValidationError validate(final Object object, final Object property, final E value) {
        if (isValid(object, property, value)) {
            return null;
        } else {
            return error;
        }
    }

    /**
     * Looked up from the invocation context on each call rather than held in a field.
     */
    protected EntityManagerHandler getEntityManagerHandler() {
        return InvocationContext.bean(EntityManagerHandler.class);
    }

    protected abstract boolean isValid(Object object, Object property, E value);

}

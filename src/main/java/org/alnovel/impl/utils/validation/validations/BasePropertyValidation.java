package org.alnovel.impl.utils.validation.validations;

import java.util.Collection;
import java.util.Map;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.impl.utils.validation.PropertyValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;

/**
 * Template for property validations: subclasses decide whether a value is valid, and the error
 * given on construction is returned when it is not. Empty values (null, blank strings, empty
 * collections, maps and arrays) are not validated, unless {@link #handleEmpty()} is overridden to
 * return true (use {@link RequiredValidation} to reject them).
 */
public abstract class BasePropertyValidation implements PropertyValidation {

    /**
     * Returns whether the given value is empty: null, a blank string or an empty collection, map
     * or array
     */
    public static boolean isEmpty(final Object value) {
        if (value == null) {
            return true;
        } else if (value instanceof CharSequence) {
            return StringHelper.isBlank(value.toString());
        } else if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        } else if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        } else if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        return false;
    }

    /**
     * Never null. The same instance is returned for every failed check.
     */
    protected final ValidationError error;

    public BasePropertyValidation() {
        this((ValidationError) null);
    }

    public BasePropertyValidation(final MessageKey key, final Object... args) {
        this(new ValidationError(key, args));
    }

    public BasePropertyValidation(final ValidationError error) {
        // With no error given, failures report the generic invalid error.
        this.error = error == null ? ValidationErrors.invalid() : error;
    }

    @Override
    public ValidationError validate(final Object object, final Object property, final Object value) {
        if (!handleEmpty() && isEmpty(value)) {
            return null;
        }
        return isValid(object, property, value) ? null : error;
    }

    protected ConversionHandler getConversionHandler() {
        return InvocationContext.bean(ConversionHandler.class);
    }

    protected EntityManagerHandler getEntityManagerHandler() {
        return InvocationContext.bean(EntityManagerHandler.class);
    }

    /**
     * Whether empty values are also passed to {@link #isValid(Object, Object, Object)}. False by
     * default, so empty values are always valid.
     */
    protected boolean handleEmpty() {
        return false;
    }

    /**
     * Returns whether the value of the given property of the given object is valid
     */
    protected abstract boolean isValid(Object object, Object property, Object value);
}

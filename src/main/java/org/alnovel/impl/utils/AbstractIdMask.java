/*
 * Gives the boxed and untyped overloads of apply and remove one shared path: null stays null, any
 * other object is coerced to Long, and the result goes to the primitive long variants.
 */
package org.alnovel.impl.utils;

import org.alnovel.utils.coercion.CoercionHelper;

/**
 * Abstract class with default implementations for an {@link IdMask}
 * @see IdMask
 */
public abstract class AbstractIdMask implements IdMask {

    @Override
    public final Long apply(final Long id) {
        return id == null ? null : apply(id.longValue());
    }

    @Override
    public final Long apply(final Object id) {
        // Coercion goes through the Long overload, so an id that coerces to null also yields null.
        return apply(CoercionHelper.coerce(Long.class, id));
    }

    @Override
    public final Long remove(final Long id) {
        return id == null ? null : remove(id.longValue());
    }

    @Override
    public final Long remove(final Object id) {
        return remove(CoercionHelper.coerce(Long.class, id));
    }

}

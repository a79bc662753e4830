package org.alnovel.impl.utils;

import java.io.Serializable;
import java.util.function.Predicate;

/**
 * A {@link Predicate} which is serializable, so it can be sent to other cluster members
 */
@FunctionalInterface
public interface SerializablePredicate<T> extends Predicate<T>, Serializable {

    /**
     * Returns a serializable predicate which matches when either this or the other one matches. A
     * null other adds nothing, so this predicate is returned.
     */
    default SerializablePredicate<T> or(final SerializablePredicate<? super T> other) {
        if (other == null) {
            return this;
        }
        return value -> test(value) || other.test(value);
    }

}

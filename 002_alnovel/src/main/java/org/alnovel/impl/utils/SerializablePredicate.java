package org.alnovel.impl.utils;

import java.io.Serializable;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * A {@link Predicate} which is serializable, so it can be sent to other cluster members
 */
@FunctionalInterface
public interface SerializablePredicate<T> extends Predicate<T>, Serializable {

    /**
     * Returns a serializable predicate which matches when either this or the other one matches
     */
    default SerializablePredicate<T> or(final SerializablePredicate<? super T> other) {
        Objects.requireNonNull(other);
        return value -> test(value) || other.test(value);
    }

}

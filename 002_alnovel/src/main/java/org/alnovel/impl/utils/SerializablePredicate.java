package org.alnovel.impl.utils;

import java.io.Serializable;
import java.util.function.Predicate;

/**
 * A {@link Predicate} which is serializable, so it can be sent to other cluster members
 */
@FunctionalInterface
public interface SerializablePredicate<T> extends Predicate<T>, Serializable {

}

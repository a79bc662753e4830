package org.alnovel.impl.utils;

import java.io.Serializable;
import java.util.function.BiPredicate;

/**
 * A {@link BiPredicate} which is serializable, so it can be sent to other cluster members
 */
@FunctionalInterface
public interface SerializableBiPredicate<T, U> extends BiPredicate<T, U>, Serializable {

}

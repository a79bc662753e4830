/*
 * Shared storage on the Guava-backed base, restricted to serializable keys and values with a
 * serializable matching predicate.
 */
package org.alnovel.impl.utils;

import java.io.Serializable;

import org.alnovel.impl.utils.cluster.SharedStorageType;

/**
 * A shared storage implementation based on Guava Cache
 *
 */
public class GuavaSharedStorage<K extends Serializable, V extends Serializable> extends GuavaStorage<K, V, SerializableBiPredicate<K, V>> implements SharedStorage<K, V> {

    public GuavaSharedStorage(SharedStorageType<K, V> type) {
        super(type);
    }

}

package org.alnovel.impl.utils;

import java.util.concurrent.Callable;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

/**
 * A storage local to this cluster member
 */
public interface LocalStorage<K, V> extends ExpirableStorage<K, V, BiPredicate<K, V>> {

    /**
     * Adds a listener called whenever an entry is removed, expired or replaced
     */
    void addRemoveListener(BiConsumer<K, V> listener);

    /**
     * Returns the value stored for the given key, producing and storing it with the given loader
     * when there is none
     */
    V get(K key, Callable<V> loader);
}

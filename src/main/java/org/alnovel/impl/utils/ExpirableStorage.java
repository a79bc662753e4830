package org.alnovel.impl.utils;

import java.util.Collection;
import java.util.Set;
import java.util.function.BiPredicate;

/**
 * A key / value storage whose entries expire after some time without being used
 * @param <K> The key type
 * @param <V> The value type
 * @param <R> The type of the predicates matching entries
 */
public interface ExpirableStorage<K, V, R extends BiPredicate<K, V>> {

    /**
     * Removes all entries
     */
    void clear();

    /**
     * Returns the value stored for the given key, or null
     */
    V get(K key);

    /**
     * Returns the keys of the entries matching the given predicate
     */
    Set<K> keys(R matching);

    /**
     * Removes the entry of the given key
     */
    void remove(K key);

    /**
     * Removes the entries of the given keys
     */
    void removeAll(Collection<K> keys);

    /**
     * Removes the entries matching the given predicate
     */
    void removeIf(R matching);

    /**
     * Stores the given value for the given key
     */
    void set(K key, V value);
}

package org.alnovel.impl.utils;

/**
 * A storage whose entries are replicated in every cluster member, and never expire
 */
public interface ReplicatedStorage<K, V> {

    /**
     * Returns the value stored for the given key, or null
     */
    V get(K key);

    /**
     * Removes the entry of the given key
     */
    void remove(K key);

    /**
     * Stores the given value for the given key
     */
    void set(K key, V value);
}

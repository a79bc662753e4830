package org.alnovel.impl.utils.cache;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeMap;

import org.alnovel.impl.utils.SerializablePredicate;

/**
 * apply receives its operations in a TreeMap. With CacheType's natural order, table caches, which
 * have negative order numbers, come before the other types. getCacheIfInitialized allows an
 * operation to be run without creating a cache, because CacheOperation.run does nothing for a null
 * cache.
 */
public interface CacheHandler {

    /**
     * Applies the given operations to their caches
     */
    void apply(TreeMap<CacheType<? extends Serializable, ? extends Serializable>, CacheOperation> operations);

    /**
     * Returns the cache for the given type, creating it if needed
     */
    <K extends Serializable, V extends Serializable> Cache<K, V> getCache(CacheType<K, V> type);

    /**
     * Returns the cache for the given type only if it is already initialized
     */
    <K extends Serializable, V extends Serializable> Cache<K, V> getCacheIfInitialized(CacheType<K, V> type);

    /**
     * Returns this cache handler local caches
     */
    com.google.common.cache.Cache<Object, Object> getLocalCache();

    /**
     * Clears the cache of the given type
     */
    <K extends Serializable, V extends Serializable> void scheduleClear(CacheType<K, V> type);

    /**
     * Evict values for the given key
     */
    <K extends Serializable, V extends Serializable> void scheduleEvict(CacheType<K, V> type, K key);

    /**
     * Evict values for which the predicate return true
     */
    <K extends Serializable, V extends Serializable> void schedulePartialEvict(CacheType<K, V> type, SerializablePredicate<K> criteria);

    /**
     * Evict all values for the given keys
     */
    <K extends Serializable, V extends Serializable> void scheduleEvict(CacheType<K, V> type, Set<K> keys);
}

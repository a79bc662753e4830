package org.alnovel.impl.utils.cache;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeMap;

import org.alnovel.impl.utils.SerializablePredicate;

/**
 * Interface to access and manage caches
 */
public interface CacheHandler {

	/**
	 * Apply some cache operations to the active caches
	 * @param operations - the operations to apply
	 */
	void apply(TreeMap<CacheType<? extends Serializable, ?>, CacheOperation> operations);

    /**
     * Get the cache of the given cache type, initializing it if needed
     * @param <K> - for the cache key type
     * @param <V> - for the cache value type
     * @param cacheType
     */
    <K extends Serializable, V> Cache<K, V> getCache(CacheType<K, V> cacheType);

    /**
     * Get the cache of the given cache type, if it is initialized
     * @param <K> - for the cache key type
     * @param <V> - for the cache value type
     * @param cacheType
     * @return null if the cache is not initialized
     */
    <K extends Serializable, V> Cache<K, V> getCacheIfInitialized(CacheType<K, V> cacheType);
	
	/**
	 * Schedule a clear of the given cache type 
	 * @param type
	 */
    <K extends Serializable, V> void scheduleClear(CacheType<K, V> type);

    /**
     * Schedule a specific eviction
     * @param cacheType
     * @param key
     */
    <K extends Serializable, V> void scheduleEvict(CacheType<K, V> cacheType, K key);
    
    /**
     * Schedule a desired number of specific evictions
     * @param cacheType
     * @param keys
     */
    <K extends Serializable, V> void scheduleEvict(CacheType<K, V> cacheType, Set<K> keys);

    /**
     * Schedule a partial eviction using a filter
     * @param <K>
     * @param <V>
     * @param type
     * @param keyFilter
     */
    <K extends Serializable, V> void schedulePartialEvict(CacheType<K, V> type, SerializablePredicate<? super K> keyFilter);
}

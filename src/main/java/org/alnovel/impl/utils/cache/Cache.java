package org.alnovel.impl.utils.cache;

import java.io.Serializable;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.alnovel.model.utils.CacheStatsVO;

/**
 * Keys are bound to Serializable. Each cache belongs to exactly one CacheType, which
 * getType returns.
 */
public interface Cache<K extends Serializable, V> {

    /**
     * Clears this cache
     */
    void clear();

    /**
     * Destroys the underlying cache storage.
     */
    void destroy();

    /**
     * Evict the mapping for the given keys from this cache
     */
    void evict(final Collection<K> keys);

    /**
     * Evict the mapping where the given predicate return true
     */
    void evict(final Predicate<K> criteria);

    /**
     * Returns the value associated with key in this cache, obtaining that value from valueLoader if necessary
     */
    V get(final K key, final Callable<V> valueLoader);

    /**
     * Returns the statistics of this cache: size, requests, hit rate and evictions
     */
    CacheStatsVO getStats();

    /**
     * @return {@link CacheType} this cache relates to
     */
    CacheType<K, V> getType();
}

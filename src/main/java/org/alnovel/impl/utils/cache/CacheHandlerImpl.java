/*
 * Keeps one Cache per CacheType, created lazily by the subclass's initCache, and holds the
 * skipCache flag that AbstractCache.get reads. The schedule* methods do not touch caches; they
 * record clears and evictions on the current InvocationContext. apply later runs the recorded
 * operations against the caches in the TreeMap's key order. custom builds a small facade over a
 * named custom cache type.
 */
package org.alnovel.impl.utils.cache;

import java.io.Serializable;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PreDestroy;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.utils.CollectionHelper;

public abstract class CacheHandlerImpl implements CacheHandlerImplementor {

    private boolean skipCache;

    private ConcurrentMap<CacheType<? extends Serializable, ?>, Cache<? extends Serializable, ?>> caches = new ConcurrentHashMap<>();

    /**
     * Caches that were never created are passed to their operation as null, so no cache is created
     * just to apply an operation.
     */
    public void apply(final TreeMap<CacheType<? extends Serializable, ?>, CacheOperation> operations) {
        operations.entrySet().stream().forEachOrdered(entry -> {
            final CacheType<? extends Serializable, ?> type = entry.getKey();
            final Cache<? extends Serializable, ?> cache = getCacheIfInitialized(type);
            entry.getValue().run(cache);
        });
    }

    @Override
    public void clearAll() {
        // Only caches that already exist are cleared.
        CacheType.all().stream().map(this::getCacheIfInitialized).filter(Objects::nonNull).forEach(Cache::clear);
    }

    public CustomCache custom(final String name) {
        final CacheType<Serializable, Object> type = CacheType.custom(name);
        final Cache<Serializable, Object> cache = getCache(type);
        // The facade's clear and evict are only scheduled on the invocation context, while get
        // goes straight to the cache, which custom() has already created.
        return new CustomCache() {
            @Override
            public void clear() {
                scheduleClear(type);
            }

            @Override
            public void evict(final Serializable... keys) {
                // No keys does nothing, one key is evicted as a singleton, and more keys are
                // collected into a set, which drops duplicates.
                switch (CollectionHelper.size(keys)) {
                    case 0: // Do nothing
                        break;
                    case 1:
                        scheduleEvict(type, keys[0]);
                        break;
                    default:
                        scheduleEvict(type, Stream.of(keys).collect(Collectors.toSet()));
                        break;
                }
            }

            @Override
            public Object get(final Serializable key, final Supplier<Object> producer) {
                return cache.get(key, producer::get);
            }
        };
    }

    @PreDestroy
    public void destroy() {
        // Each cache is destroyed on its own, so a failing one does not stop the rest, and the map
        // is emptied afterwards.
        for (final Cache<?, ?> cache : caches.values()) {
            try {
                cache.destroy();
            } catch (Exception e) {
                // Ignore
            }
        }
        caches.clear();
    }

    public <K extends Serializable, V> Cache<K, V> getCache(final CacheType<K, V> type) {
        Cache<K, V> result = (Cache<K, V>) this.caches.get(type);

        // Initialize if needed
        if (result == null) {
            // Initialize the cache
            Cache<K, V> cache = initCache(type);
            // Add to the map if not already added
            result = (Cache<K, V>) this.caches.putIfAbsent(type, cache);
            if (result == null) {
                // The initialized cache was added..
                result = cache;
            }
        }

        return result;
    }

    /**
     * Returns null for a type whose cache has not been created.
     */
    public <K extends Serializable, V> Cache<K, V> getCacheIfInitialized(final CacheType<K, V> type) {
        return (Cache<K, V>) this.caches.get(type);
    }

    @Override
    public boolean isSkipCache() {
        return this.skipCache;
    }

    public <K extends Serializable, V> void scheduleClear(final CacheType<K, V> type) {
        InvocationContext.ensure().clearCache(type);

    }

    public <K extends Serializable, V> void scheduleEvict(final CacheType<K, V> type, final K key) {
        InvocationContext.ensure().evictCacheKeys(type, Collections.singleton(key));
    }

    public <K extends Serializable, V> void scheduleEvict(final CacheType<K, V> type, final Set<K> keys) {
        InvocationContext.ensure().evictCacheKeys(type, keys);
    }

    public <K extends Serializable, V> void schedulePartialEvict(final CacheType<K, V> type, final SerializablePredicate<? super K> keyFilter) {
        InvocationContext.ensure().evictCacheKeyPredicate(type, keyFilter);
    }

    @Override
    public void setSkipCache(final boolean skipCache) {
        this.skipCache = skipCache;
    }

    /**
     * Initializes the given cache. Implemented by extended classes.
     */
    protected abstract <K extends Serializable, V> Cache<K, V> initCache(CacheType<K, V> type);

}

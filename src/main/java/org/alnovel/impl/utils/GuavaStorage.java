/*
 * Wraps a Guava cache whose entries expire after the type's time-to-live without access, and
 * forwards every removal to onRemove for subclasses. Predicate-based operations first collect
 * matching keys from the cache view, then invalidate them.
 */
package org.alnovel.impl.utils;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalNotification;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import org.alnovel.impl.utils.cluster.StorageType;

/**
 * A cache backed storage
 *
 */
public abstract class GuavaStorage<K, V, R extends BiPredicate<K, V>> implements ExpirableStorage<K, V, R> {

    protected final StorageType<K, V> type;
    protected final Cache<K, V> cache;

    public GuavaStorage(StorageType<K, V> type) {
        this.type = type;
        // Guava invokes the removal listener on expiry, explicit invalidation and replacement, so
        // set on an existing key also reports the old value.
        cache = CacheBuilder.newBuilder().expireAfterAccess(type.getTtl(), type.getTtlUnit())
                .removalListener((RemovalNotification<K, V> r) -> onRemove(r.getKey(), r.getValue())).build();
    }

    public void clear() {
        cache.invalidateAll();
    }

    public V get(K key) {
        return cache.getIfPresent(key);
    }

    public Set<K> keys(R matching) {
        // Tests each current entry against the predicate and collects the keys that match; expired
        // entries are not included.
        return cache.asMap().entrySet().stream().filter(e -> matching.test(e.getKey(), e.getValue())).map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    public void remove(K key) {
        cache.invalidate(key);
    }

    public void removeAll(Collection<K> keys) {
        cache.invalidateAll(keys);
    }

    public void removeIf(R matching) {
        // Two-step: entries added between the key scan and the invalidation are not removed.
        cache.invalidateAll(keys(matching));
    }

    public void set(K key, V value) {
        cache.put(key, value);
    }

    /**
     * No-op hook; subclasses override it to react to removals.
     */
    protected void onRemove(K key, V value) {

    }
}

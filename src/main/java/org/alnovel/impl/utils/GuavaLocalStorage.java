/*
 * Local storage on top of the Guava-backed base: it adds loading lookups and a list of listeners
 * notified whenever the cache removes an entry.
 */
package org.alnovel.impl.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import org.alnovel.impl.utils.cluster.LocalStorageType;

/**
 * A local storage implementation using Alnovel StorageTypes
 *
 */
public class GuavaLocalStorage<K, V> extends GuavaStorage<K, V, BiPredicate<K, V>> implements LocalStorage<K, V> {

    private List<BiConsumer<K, V>> listeners = new ArrayList<>();

    public GuavaLocalStorage(LocalStorageType<K, V> type) {
        super(type);
    }

    @Override
    public void addRemoveListener(BiConsumer<K, V> listener) {
        // Listeners are appended and never removed; all of them run on each removal.
        listeners.add(listener);
    }

    @Override
    public V get(K key, Callable<V> loader) {
        try {
            // Guava loads the value only when the key is absent and wraps checked loader
            // exceptions in ExecutionException.
            return cache.get(key, loader);
        } catch (ExecutionException e) {
            // The original loader exception is kept as the cause rather than the wrapper.
            throw new IllegalStateException("Error producing a cache value for key " + key + " in storage " + type, e.getCause());
        }
    }

    @Override
    protected void onRemove(K key, V value) {
        // Called from the base cache's removal listener for expired, invalidated or replaced
        // entries.
        listeners.forEach(l -> l.accept(key, value));
    }

}

/*
 * Keeps values in a local ConcurrentHashMap on this server, with no copying to other cluster
 * members; AbstractClusterHandlerImpl uses it as the default replicated storage.
 */
package org.alnovel.impl.utils.cluster;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.alnovel.impl.utils.ReplicatedStorage;
import org.alnovel.utils.CollectionHelper;

/**
 * Default {@link ReplicatedStorage} implementation, just using a {@link ConcurrentHashMap} as backend
 */
public class MapReplicatedStorage<K, V> implements ReplicatedStorage<K, V> {

    /**
     * ConcurrentHashMap rejects null keys and values with a NullPointerException.
     */
    private Map<K, V> storage = new ConcurrentHashMap<K, V>();

    public void clear() {
        storage.clear();
    }

    @Override
    public V get(K key) {
        return storage.get(key);
    }

    @Override
    public void remove(K key) {
        storage.remove(key);
    }

    public void removeAll(Collection<K> keys) {
        // An empty key collection returns early; otherwise each key is removed on its own.
        if (CollectionHelper.isEmpty(keys)) {
            return;
        }
        keys.forEach(storage::remove);
    }

    @Override
    public void set(K key, V value) {
        storage.put(key, value);
    }

}

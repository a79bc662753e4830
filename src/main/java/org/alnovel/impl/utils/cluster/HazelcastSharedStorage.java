/*
 * Backs a shared storage with a Hazelcast IMap. Filters for key queries and removals are wrapped
 * in serializable Hazelcast Predicate classes, so they can be sent to and evaluated on cluster
 * members. Writes apply the storage type's TTL.
 */
package org.alnovel.impl.utils.cluster;

import com.hazelcast.map.IMap;
import com.hazelcast.query.Predicate;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.alnovel.impl.utils.SerializableBiPredicate;
import org.alnovel.impl.utils.SharedStorage;
import org.alnovel.utils.CollectionHelper;

public class HazelcastSharedStorage<K extends Serializable, V extends Serializable> implements SharedStorage<K, V> {

    /**
     * Matches entries whose key is in the given collection, which is serialized along with the
     * predicate.
     */
    public static class HazelcastKeysPredicate<K extends Serializable, V extends Serializable> implements Predicate<K, V> {
        private static final long serialVersionUID = 1L;

        private final Collection<K> keys;

        public HazelcastKeysPredicate(Collection<K> keys) {
            this.keys = keys;
        }

        @Override
        public boolean apply(Map.Entry<K, V> mapEntry) {
            return keys.contains(mapEntry.getKey());
        }
    }

    /**
     * Adapts a key/value SerializableBiPredicate to a Hazelcast entry predicate.
     */
    public static class HazelcastPredicateDelegate<K extends Serializable, V extends Serializable> implements Predicate<K, V> {

        private static final long serialVersionUID = 1L;
        private final SerializableBiPredicate<K, V> delegate;

        public HazelcastPredicateDelegate(SerializableBiPredicate<K, V> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean apply(Map.Entry<K, V> mapEntry) {
            return delegate.test(mapEntry.getKey(), mapEntry.getValue());
        }
    }

    private final SharedStorageType<K, V> type;
    private final IMap<K, V> map;

    public HazelcastSharedStorage(SharedStorageType<K, V> type, IMap<K, V> map) {
        this.type = type;
        this.map = map;
    }

    public void clear() {
        map.clear();
    }

    @Override
    public V get(K key) {
        return map.get(key);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public Set<K> keys(SerializableBiPredicate<K, V> predicate) {
        // The filter is applied to entries inside the map, and only the keys of matching entries
        // come back.
        return (Set) map.keySet(new HazelcastPredicateDelegate<>(predicate));
    }

    @Override
    public void remove(K key) {
        // delete removes the entry without returning the old value.
        map.delete(key);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void removeAll(Collection<K> keys) {
        if (CollectionHelper.isEmpty(keys)) {
            return;
        }
        // Make sure the keys collection is serializable
        Collection<K> hkeys = keys instanceof Serializable ? keys : new HashSet<>(keys);
        // A non-serializable collection is first copied into a HashSet so the predicate can be
        // serialized. All entries whose key is in that collection are then removed.
        map.removeAll(new HazelcastKeysPredicate(hkeys));
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public void removeIf(SerializableBiPredicate<K, V> predicate) {
        map.removeAll(new HazelcastPredicateDelegate(predicate));
    }

    @Override
    public void set(K key, V value) {
        // Every write uses the TTL and unit of this storage's type, and set returns no previous
        // value.
        map.set(key, value, type.getTtl(), type.getTtlUnit());
    }
}

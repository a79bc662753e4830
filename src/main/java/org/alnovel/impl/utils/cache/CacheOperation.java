/*
 * Describes a pending change to one cache: clear it all, or evict some keys, the entries matching
 * a predicate, or both. Operations for the same cache can be merged into one, and run then applies
 * the result to a Cache. isForKey answers whether a given key would be affected.
 */
package org.alnovel.impl.utils.cache;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.utils.CollectionHelper;

public class CacheOperation implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean clear;

    private Set<Serializable> keys;

    private SerializablePredicate<Serializable> predicate;

    public CacheOperation() {
        // With no arguments the operation is a full clear.
        this(true, null, null);
    }

    public CacheOperation(final SerializablePredicate<Serializable> predicate) {
        this(false, null, predicate);
    }

    public CacheOperation(final Set<Serializable> keys) {
        this(false, keys, null);
    }

    private CacheOperation(final boolean clear, final Set<Serializable> keys, final SerializablePredicate<Serializable> predicate) {
        // An evict operation needs at least keys or a predicate. An empty key set is still
        // allowed.
        if (!clear && keys == null && predicate == null) {
            throw new IllegalArgumentException("Can't create an evict cache operation for a null keys set and null predicate");
        }
        this.clear = clear;
        // The keys are copied into a set this object owns, so merge can add to it without changing
        // the caller's set.
        this.keys = new HashSet<Serializable>(keys == null ? Collections.emptySet() : keys);
        this.predicate = predicate;
    }

    public boolean isForKey(final Serializable key) {
        // A clear matches every key. Otherwise the key matches if it is in the key set or if the
        // predicate accepts it.
        return clear || keys != null && keys.contains(key) || predicate != null && predicate.test(key);
    }

    /**
     * A clear absorbs everything, so merging into a clear does nothing, and merging a clear in
     * turns this into a clear. Otherwise the key sets are joined and the predicates are combined
     * with or. For example, keys {a} plus keys {b} with predicate p gives keys {a, b} and
     * predicate p.
     */
    public void merge(final CacheOperation operation) {
        if (clear) {
            return;
        }
        if (operation.clear) {
            clear = true;
            // After a merge to clear, keys and predicate are null. isForKey and run are only
            // reached through the clear branch, so they never read these fields.
            keys = null;
            predicate = null;
        } else {
            keys.addAll(operation.keys);
            predicate = predicate == null ? operation.predicate
                    : operation.predicate == null ? predicate : predicate.or(operation.predicate);
        }
    }

    @SuppressWarnings("unchecked")
    public void run(final Cache<? extends Serializable, ?> cache) {
        // A null cache means there is nothing to apply the operation to.
        if (cache == null) {
            return;
        }
        if (clear) {
            cache.clear();
        } else {
            // Keys and predicate are applied one after the other, so both kinds of eviction run.
            if (CollectionHelper.isNotEmpty(keys)) {
                ((Cache<Serializable, ?>) cache).evict(keys);
            }
            if (predicate != null) {
                ((Cache<Serializable, ?>) cache).evict(predicate);
            }
        }
    }

    @Override
    public String toString() {
        // Only whether a predicate is present is printed, not the predicate itself.
        return "CacheOperation [clear=" + clear + ", keys=" + keys + ", predicate=" + (predicate != null) + "]";
    }

}

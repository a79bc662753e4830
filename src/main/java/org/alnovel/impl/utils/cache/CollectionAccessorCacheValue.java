/*
 * Caches a collection whose elements have each been converted to an AccessorCacheValue. On unwrap,
 * a new collection is rebuilt with each element unwrapped against the application context.
 */
package org.alnovel.impl.utils.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.springframework.context.ApplicationContext;

public class CollectionAccessorCacheValue extends AccessorCacheValue {
    private static final long serialVersionUID = 1L;
    private final Collection<AccessorCacheValue> collection;

    /**
     * Keeps the reference it is given without copying it.
     */
    CollectionAccessorCacheValue(final Collection<AccessorCacheValue> collection) {
        this.collection = collection;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CollectionAccessorCacheValue other = (CollectionAccessorCacheValue) obj;
        if (collection == null) {
            if (other.collection != null) {
                return false;
            }
        } else if (!collection.equals(other.collection)) {
            return false;
        }
        return true;
    }

    /**
     * @return the collection
     */
    public Collection<AccessorCacheValue> getCollection() {
        return collection;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (collection == null ? 0 : collection.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CollectionAccessorCacheValue [collection=" + collection + "]";
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object unwrap(final ApplicationContext applicationContext) {
        final Collection<Object> result;
        // Only the broad kind of collection is kept. Any Set comes back as a HashSet and anything
        // else as an ArrayList, so a TreeSet loses its sorting and a LinkedList becomes an
        // ArrayList.
        if (collection instanceof Set) {
            result = new HashSet<Object>(collection.size());
        } else {
            result = new ArrayList<Object>(collection.size());
        }
        // Each element is unwrapped in turn, so nested values are rebuilt recursively.
        for (AccessorCacheValue value : collection) {
            result.add(value.unwrap(applicationContext));
        }
        return result;
    }
}

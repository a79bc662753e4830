package org.alnovel.impl.utils.cache;

import java.io.Serializable;
import java.util.function.Supplier;

/**
 * A named cache for the custom scripts. Clearing and evicting are applied when the current
 * transaction commits.
 */
public interface CustomCache {

    /**
     * Clears the whole cache
     */
    void clear();

    /**
     * Evicts the values of the given keys
     */
    void evict(Serializable... keys);

    /**
     * Returns the value cached for the given key, producing and caching it when there is none
     */
    Object get(Serializable key, Supplier<Object> producer);
}

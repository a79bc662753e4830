package org.alnovel.impl.utils.cache;

/**
 * The {@link CacheHandler} operations used by the cluster handler, the application handler and the
 * custom scripts
 */
public interface CacheHandlerImplementor extends CacheHandler {

    /**
     * Clears all initialized caches
     */
    void clearAll();

    /**
     * Returns the custom cache with the given name
     */
    CustomCache custom(String name);

    /**
     * Returns whether caches are skipped, so values are always produced again
     */
    boolean isSkipCache();

    /**
     * Sets whether caches are skipped
     */
    void setSkipCache(boolean skipCache);
}

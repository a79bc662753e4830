package org.alnovel.impl.utils.persistence;

import com.mysema.commons.lang.CloseableIterator;

import org.alnovel.entities.SimpleEntity;

/**
 * Helper class to flush methods to the database buffered from time to time. May contain logic to try to reuse previously loaded
 * entities instead of loading it again. The main aim is obviously to have a low ratio between amount of persist calls and flush
 * calls, but at the same time flushing often to reduce the cache memory load.
 */
public interface CacheFlusher extends AutoCloseable {

    /**
     * Registers an entity that is already loaded so it can be reused instead of being loaded
     * again.
     */
    void addLoaded(SimpleEntity entity);

    /**
     * May do nothing or just call flush, but could also contain some proxy logic
     */
    @Override
    void close();

    /**
     * Should be called only periodically, when it's a fair chance than a flush will really need to be performed. May do nothing if
     * too few items were used and flushing would not be performant
     *
     * @returns true if it was really flushed, false otherwise
     */
    boolean flush();

    /**
     * Wraps the given iterator so when closing it, the {@link CacheFlusher#close()} method is called.
     */
    <T> CloseableIterator<T> wrap(CloseableIterator<T> iterator);
}

package org.alnovel.server.utils;

import com.mysema.commons.lang.CloseableIterator;

/**
 * An iterator over data read from the database or a search engine, which must be closed once done.
 *
 * @param <T> The element type
 */
public interface DataIterator<T> extends CloseableIterator<T> {

    /**
     * Whether the data may be incomplete, because a search engine didn't answer from all shards
     */
    default boolean isPartialData() {
        return false;
    }
}

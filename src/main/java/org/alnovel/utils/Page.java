package org.alnovel.utils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

/**
 * A page of search results: its items, its position and size, and the total count of results when
 * it is known.
 *
 * @param <T> The item type
 */
public interface Page<T> extends Iterable<T>, Serializable {

    /**
     * The index of this page, starting at 0
     */
    int getCurrentPage();

    /**
     * The items in this page
     */
    List<T> getPageItems();

    /**
     * The maximum number of items in a page
     */
    int getPageSize();

    /**
     * The total count of results, or null when it was not counted
     */
    Integer getTotalCount();

    /**
     * Whether there are results after this page
     */
    boolean isHasNextPage();

    /**
     * Whether the results may be incomplete, because a search engine didn't answer from all shards
     */
    default boolean isPartialData() {
        return false;
    }

    /**
     * Whether this page has no items
     */
    default boolean isEmpty() {
        return getPageItems().isEmpty();
    }

    @Override
    default Iterator<T> iterator() {
        return getPageItems().iterator();
    }

    default int size() {
        return getPageItems().size();
    }

    default Stream<T> stream() {
        return getPageItems().stream();
    }
}

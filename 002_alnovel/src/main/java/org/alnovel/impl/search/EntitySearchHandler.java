package org.alnovel.impl.search;

import com.mysema.commons.lang.CloseableIterator;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.model.QueryParameters;
import org.alnovel.utils.Page;

/**
 * Generic search handler which operates over Entities.
 */
public interface EntitySearchHandler<E extends NetworkedEntity, Q extends QueryParameters, R> {

    /**
     * Index the given entity
     */
    void index(E entity);

    /**
     * The name of the index to be used
     */
    String indexName();

    /**
     * Similar to search(), but it does not perform pagination, and returns the entities themselves instead of the converted results
     */
    CloseableIterator<E> iterateEntities(Q query);

    /**
     * Similar to search(), but it does not perform pagination and returns only the entity ids
     */
    CloseableIterator<Long> iterateIds(Q query);

    /**
     * Recreate the whole index
     */
    void reindex();

    /**
     * Perform the search itself, returning the requested page's result
     */
    Page<R> search(Q query);
}

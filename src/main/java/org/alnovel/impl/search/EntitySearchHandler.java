package org.alnovel.impl.search;

import com.mysema.commons.lang.CloseableIterator;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.model.QueryParameters;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;

/**
 * Search contract for one indexed entity type: E is the entity stored, Q the query parameters, and
 * R the result object returned by search, while searchEntities returns the entities themselves.
 */
public interface EntitySearchHandler<E extends NetworkedEntity, Q extends QueryParameters, R> {
    /**
     * Export all entities matching the given query parameters
     */
    public DataIterator<E> exportEntities(Q qp);

    /**
     * Index the given entity
     */
    public void index(E entity);

    /**
     * @return The name of the index for this entity type
     */
    public String indexName();

    /**
     * Search for entities instances with the given query parameters
     */
    @Deprecated
    public CloseableIterator<E> iterateEntities(Q params);

    /**
     * Search for entities IDs with the given query parameters
     */
    @Deprecated
    public CloseableIterator<Long> iterateIds(Q params);

    /**
     * Reindexes all entities of this type
     * @return The number of indexed entities
     */
    public long reindex();

    /**
     * Remove the given entity from the index
     */
    public void remove(Long id);

    /**
     * Search for result objects using the given query parameters
     */
    public Page<R> search(Q params);

    /**
     * Search for entities using the given query parameters
     */
    public Page<E> searchEntities(Q params);
}

package org.alnovel.impl.search;

import com.mysema.commons.lang.CloseableIterator;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.model.QueryParameters;
import org.alnovel.utils.Page;

/**
 * E is the indexed entity, Q the query and R the row type returned by search. Every returned
 * CloseableIterator must be closed by the caller.
 */
public interface EntitySearchHandler<E extends NetworkedEntity, Q extends QueryParameters, R> {
    /**
     * Index given entity
     */
    public void index(E entity);

    /**
     * Returns the index name for this handler
     */
    public String indexName();

    /**
     * Returns an iterator for all entities that match the specified criteria.
     * Take care! This could lead to performance problems. Use only with a very
     * discriminatory query
     */
    public CloseableIterator<E> iterateEntities(Q query);

    /**
     * Returns an iterator for all ids that match the specified criteria. Take care! This could lead to performance problems.
     * Use only with a very discriminatory query
     */
    public CloseableIterator<Long> iterateIds(Q query);

    /**
     * Reindex all entities. Return the number of entities indexed
     */
    public long reindex();

    /**
     * Removes the given entity id from the index
     */
    public void remove(Long id);

    /**
     * Perform a search
     */
    public Page<R> search(Q params);

    /**
     * Perform a search returning entities instead of results
     */
    public Page<E> searchEntities(Q params);
}

package org.alnovel.impl.search;

import com.mysema.commons.lang.CloseableIterator;

import java.util.function.Supplier;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.model.QueryParameters;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;

/**
 * An {@link EntitySearchHandler} whose calls go to a handler obtained on each call from a
 * supplier, so the actual handler can be chosen (or created) later than this one
 * @param <E> The entity type
 * @param <Q> The query parameters type
 * @param <R> The result type
 * @param <H> The type of the handler calls are delegated to
 */
public abstract class DelegatingEntitySearchHandlerImpl<E extends NetworkedEntity, Q extends QueryParameters, R, H extends EntitySearchHandler<E, Q, R>> implements EntitySearchHandler<E, Q, R> {

    private final Supplier<H> delegateSupplier;

    public DelegatingEntitySearchHandlerImpl(final Supplier<H> delegateSupplier) {
        this.delegateSupplier = delegateSupplier;
    }

    @Override
    public DataIterator<E> exportEntities(final Q qp) {
        return delegate().exportEntities(qp);
    }

    @Override
    public void index(final E entity) {
        delegate().index(entity);
    }

    @Override
    public String indexName() {
        return delegate().indexName();
    }

    @Override
    @SuppressWarnings("deprecation")
    public CloseableIterator<E> iterateEntities(final Q params) {
        return delegate().iterateEntities(params);
    }

    @Override
    @SuppressWarnings("deprecation")
    public CloseableIterator<Long> iterateIds(final Q params) {
        return delegate().iterateIds(params);
    }

    @Override
    public long reindex() {
        return delegate().reindex();
    }

    @Override
    public void remove(final Long id) {
        delegate().remove(id);
    }

    @Override
    public Page<R> search(final Q params) {
        return delegate().search(params);
    }

    @Override
    public Page<E> searchEntities(final Q params) {
        return delegate().searchEntities(params);
    }

    /**
     * Returns the handler calls are delegated to
     */
    protected H delegate() {
        return delegateSupplier.get();
    }
}

package org.alnovel.impl;

import com.mysema.commons.lang.CloseableIterator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.persistence.EntityManager;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.impl.utils.persistence.CacheFlusher;

/**
 * The {@link CacheFlusher} of an invocation. Every {@link #FLUSH_INTERVAL} calls to flush, the
 * pending changes are written to the database and the entities loaded since the last flush are
 * detached, so a long batch does not keep them all in memory. Entities loaded before the flusher
 * was opened stay managed. Closing it writes the remaining changes and removes it from the
 * invocation.
 */
class CacheFlusherImpl implements CacheFlusher {

    /**
     * The number of flush calls after which the changes are actually flushed
     */
    private static final int FLUSH_INTERVAL = 100;

    private final InvocationContext invocationContext;
    private final Consumer<CacheFlusher> onClose;
    private final List<SimpleEntity> loaded = new ArrayList<>();
    private int pending;
    private boolean closed;

    CacheFlusherImpl(final InvocationContext invocationContext, final Consumer<CacheFlusher> onClose) {
        this.invocationContext = invocationContext;
        this.onClose = onClose;
    }

    @Override
    public void addLoaded(final SimpleEntity entity) {
        if (!closed && entity != null) {
            loaded.add(entity);
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        try {
            if (pending > 0) {
                doFlush();
            }
        } finally {
            closed = true;
            loaded.clear();
            onClose.accept(this);
        }
    }

    @Override
    public boolean flush() {
        if (closed || ++pending < FLUSH_INTERVAL) {
            return false;
        }
        return doFlush();
    }

    @Override
    public <T> CloseableIterator<T> wrap(final CloseableIterator<T> iterator) {
        return new CloseableIterator<T>() {
            @Override
            public void close() {
                try {
                    iterator.close();
                } finally {
                    CacheFlusherImpl.this.close();
                }
            }

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public T next() {
                return iterator.next();
            }

            @Override
            public void remove() {
                iterator.remove();
            }
        };
    }

    /**
     * Flushes the entity manager and detaches the entities loaded since the last flush
     */
    private boolean doFlush() {
        pending = 0;
        final EntityManager entityManager = invocationContext.getEntityManager();
        if (entityManager == null || !entityManager.isOpen()) {
            loaded.clear();
            return false;
        }
        entityManager.flush();
        for (final SimpleEntity entity : loaded) {
            if (entityManager.contains(entity)) {
                entityManager.detach(entity);
            }
        }
        loaded.clear();
        return true;
    }
}

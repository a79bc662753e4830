package org.alnovel.server.utils;

import java.util.Iterator;

import com.mysema.commons.lang.CloseableIterator;

/**
 * A {@link DataIterator} over a plain iterator of elements of a subtype. Closing it closes the
 * iterator when it is closeable.
 *
 * @param <S> The type of the elements of the iterator
 * @param <T> The element type seen by users of this iterator
 */
public class CloseableIteratorAdapter<S extends T, T> implements DataIterator<T> {

    private final Iterator<S> iterator;

    public CloseableIteratorAdapter(final Iterator<S> iterator) {
        this.iterator = iterator;
    }

    @Override
    public void close() {
        if (iterator instanceof CloseableIterator) {
            ((CloseableIterator<?>) iterator).close();
        } else if (iterator instanceof AutoCloseable) {
            try {
                ((AutoCloseable) iterator).close();
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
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
}

package org.alnovel.server.utils;

import java.util.function.Function;

import com.mysema.commons.lang.CloseableIterator;

/**
 * A {@link DataIterator} which transforms each element of another closeable iterator. Closing it
 * closes the other iterator.
 *
 * @param <S> The type of the elements of the other iterator
 * @param <T> The type of the transformed elements
 */
public class TransformedCloseableIterator<S, T> implements DataIterator<T> {

    private final CloseableIterator<S> iterator;
    private final Function<? super S, ? extends T> transformer;

    public TransformedCloseableIterator(final CloseableIterator<S> iterator, final Function<? super S, ? extends T> transformer) {
        this.iterator = iterator;
        this.transformer = transformer;
    }

    @Override
    public void close() {
        iterator.close();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public boolean isPartialData() {
        return iterator instanceof DataIterator && ((DataIterator<?>) iterator).isPartialData();
    }

    @Override
    public T next() {
        return transformer.apply(iterator.next());
    }
}

/*
 * Builds DataIterator views over closeable iterators: it wraps them with a partial-data flag,
 * turns them into a stream, chains, filters or defers them, and makes empty or single-value
 * iterators. Closing a returned wrapper closes the iterators it wraps. The chained and filtered
 * iterators do their lookahead in hasNext, keeping an index or a buffered element, so their next
 * calls hasNext first to reach the element.
 */
package org.alnovel.server.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import com.mysema.commons.lang.CloseableIterator;

/**
 * Helper methods for closeable iterators.
 */
public final class CloseableIteratorHelper {

    private CloseableIteratorHelper() {
    }

    /**
     * Returns the iterator as a {@link DataIterator}
     */
    public static <T> DataIterator<T> asDataIterator(final CloseableIterator<T> iterator) {
        // Carries over the flag of an existing DataIterator, so the overload below returns that
        // iterator as it is; any other iterator is reported as complete data.
        return asDataIterator(iterator, iterator instanceof DataIterator && ((DataIterator<T>) iterator).isPartialData());
    }

    /**
     * Returns the iterator as a {@link DataIterator} which tells whether the data is partial
     */
    public static <T> DataIterator<T> asDataIterator(final CloseableIterator<T> iterator, final boolean partialData) {
        // Reuses the iterator only when its flag already matches; a DataIterator reporting partial
        // data but asked for false gets a wrapper that reports false.
        if (iterator instanceof DataIterator && ((DataIterator<T>) iterator).isPartialData() == partialData) {
            return (DataIterator<T>) iterator;
        }
        return new DataIterator<T>() {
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
                return partialData;
            }

            @Override
            public T next() {
                return iterator.next();
            }
        };
    }

    /**
     * Returns a sequential stream over the elements, which closes the iterator when closed
     */
    public static <T> Stream<T> asStream(final CloseableIterator<T> iterator) {
        // The stream is sequential and of unknown size; only closing the stream, not a terminal
        // operation, runs iterator.close.
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(iterator, Spliterator.ORDERED), false).onClose(iterator::close);
    }

    /**
     * Returns an iterator over the elements of each given iterator, in order, skipping null ones.
     * Closing it closes them all.
     */
    @SafeVarargs
    public static <T> DataIterator<T> chained(final CloseableIterator<? extends T>... iterators) {
        // The list may hold null entries, which hasNext and close skip.
        final List<CloseableIterator<? extends T>> list = Arrays.asList(iterators);
        return new DataIterator<T>() {
            private int index;

            @Override
            public void close() {
                // Every non-null iterator gets its close call even when an earlier one throws;
                // only the last RuntimeException caught is rethrown.
                RuntimeException error = null;
                for (final CloseableIterator<? extends T> iterator : list) {
                    try {
                        if (iterator != null) {
                            iterator.close();
                        }
                    } catch (final RuntimeException e) {
                        error = e;
                    }
                }
                if (error != null) {
                    throw error;
                }
            }

            @Override
            public boolean hasNext() {
                // Moves index past null and exhausted iterators for good, and stops on one with an
                // element; for entries [empty, null, two elements] index goes from 0 to 2 and true
                // is returned.
                while (index < list.size()) {
                    final CloseableIterator<? extends T> current = list.get(index);
                    if (current != null && current.hasNext()) {
                        return true;
                    }
                    index++;
                }
                return false;
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // hasNext has just left index on an iterator that has an element.
                return list.get(index).next();
            }
        };
    }

    /**
     * Returns an iterator without elements
     */
    public static <T> DataIterator<T> empty() {
        // The JDK empty iterator is not closeable, so closing this adapter has no effect.
        return new CloseableIteratorAdapter<>(Collections.<T> emptyIterator());
    }

    /**
     * Returns an iterator over the elements of the other which match the predicate. Closing it
     * closes the other.
     */
    public static <T> DataIterator<T> filtered(final CloseableIterator<T> iterator, final Predicate<? super T> predicate) {
        return new DataIterator<T>() {
            private T nextElement;
            private boolean hasNextElement;

            @Override
            public void close() {
                iterator.close();
            }

            @Override
            public boolean hasNext() {
                // Pulls source elements until one matches; once one is buffered, repeated hasNext
                // calls consume nothing more.
                while (!hasNextElement && iterator.hasNext()) {
                    final T candidate = iterator.next();
                    if (predicate.test(candidate)) {
                        nextElement = candidate;
                        hasNextElement = true;
                    }
                }
                return hasNextElement;
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Presence is tracked by the flag, not by nulls, so a matching null element is
                // still returned; clearing the flag makes the next hasNext fetch a new match.
                hasNextElement = false;
                final T result = nextElement;
                nextElement = null;
                return result;
            }
        };
    }

    /**
     * Returns an iterator which only gets the other iterator from the supplier when first used
     */
    public static <T> DataIterator<T> lazy(final Supplier<? extends CloseableIterator<T>> supplier) {
        return new DataIterator<T>() {
            private CloseableIterator<T> iterator;

            @Override
            public void close() {
                // An iterator that was never used never calls the supplier, and closing it does
                // nothing.
                if (iterator != null) {
                    iterator.close();
                }
            }

            @Override
            public boolean hasNext() {
                return iterator().hasNext();
            }

            @Override
            public T next() {
                return iterator().next();
            }

            // The supplier runs on the first hasNext or next call, and its result is kept for all
            // later calls.
            private CloseableIterator<T> iterator() {
                if (iterator == null) {
                    iterator = supplier.get();
                }
                return iterator;
            }
        };
    }

    /**
     * Returns an iterator over the single value, or an empty one when it is null
     */
    public static <T> DataIterator<T> singleton(final T value) {
        // A null value gives an empty iterator rather than one that yields null.
        final Iterator<T> iterator = value == null ? Collections.<T> emptyIterator() : Collections.singleton(value).iterator();
        return new CloseableIteratorAdapter<>(iterator);
    }
}

package org.stro.dbdiff.model;

import java.util.Objects;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): an object
 * that stands in both databases but differs: the expected and the actual version.
 */
public class ObjectDiff<T extends NamedMetadata> {

    private T expected;
    private T actual;

    public ObjectDiff() {
    }

    public ObjectDiff(final T expected, final T actual) {
        this.expected = expected;
        this.actual = actual;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ObjectDiff)) {
            return false;
        }
        final ObjectDiff<?> other = (ObjectDiff<?>) obj;
        return Objects.equals(expected, other.expected) && Objects.equals(actual, other.actual);
    }

    public T getActual() {
        return actual;
    }

    public T getExpected() {
        return expected;
    }

    @Override
    public int hashCode() {
        return Objects.hash(expected, actual);
    }

    public void setActual(final T actual) {
        this.actual = actual;
    }

    public void setExpected(final T expected) {
        this.expected = expected;
    }
}

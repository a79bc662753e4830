/*
 * Holds two values that can be replaced and either may be null. Equality and hash code are based
 * on both values, so two pairs whose first and second values are equal can stand in for each other
 * as map or set keys, provided neither pair is changed while it is stored there.
 */
package org.alnovel.utils;

import java.io.Serializable;
import java.util.Objects;

/**
 * Two values held together.
 *
 * @param <F> The type of the first value
 * @param <S> The type of the second value
 */
public class Pair<F, S> implements Serializable {

    private static final long serialVersionUID = 1L;

    private F first;
    private S second;

    public Pair() {
    }

    public Pair(final F first, final S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> create(final F first, final S second) {
        return new Pair<>(first, second);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // The check is instanceof rather than a class match, so an instance of a subclass that
        // holds equal values also counts as equal.
        if (!(obj instanceof Pair)) {
            return false;
        }
        final Pair<?, ?> other = (Pair<?, ?>) obj;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    public void setFirst(final F first) {
        this.first = first;
    }

    public void setSecond(final S second) {
        this.second = second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}

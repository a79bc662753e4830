package org.alnovel.utils;

import java.io.Serializable;

/**
 * Holds a value which can be replaced, for instance from within a lambda.
 *
 * @param <T> The value type
 */
public class MutableObject<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T value;

    public MutableObject() {
    }

    public MutableObject(final T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public T getValue() {
        return value;
    }

    /**
     * Whether there is a value
     */
    public boolean isPresent() {
        return value != null;
    }

    public boolean isNull() {
        return value == null;
    }

    public void set(final T value) {
        this.value = value;
    }

    public void setValue(final T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

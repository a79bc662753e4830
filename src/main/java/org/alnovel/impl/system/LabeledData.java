/*
 * Plain holder pairing a value of type T with a label of any type, set through the constructor or
 * the setters.
 */
package org.alnovel.impl.system;

/**
 * Wraps an object with an accompanying label
 */
public class LabeledData<T> {
    /**
     * Typed as Object, so any label value can be stored and callers must cast it back.
     */
    private Object label;
    private T data;

    public LabeledData() {
    }

    public LabeledData(final Object label, final T data) {
        this.label = label;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public Object getLabel() {
        return label;
    }

    public void setData(final T data) {
        this.data = data;
    }

    public void setLabel(final Object label) {
        this.label = label;
    }
}

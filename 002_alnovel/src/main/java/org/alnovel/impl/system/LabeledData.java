package org.alnovel.impl.system;

/**
 * Wraps an object with an accompanying label
 */
public class LabeledData {
    private Object label;
    private Object data;

    /**
     * Leaves label and data null until the setters are called.
     */
    public LabeledData() {
    }

    public LabeledData(final Object label, final Object data) {
        this.label = label;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public Object getLabel() {
        return label;
    }

    public void setData(final Object data) {
        this.data = data;
    }

    public void setLabel(final Object label) {
        this.label = label;
    }
}

package org.alnovel.entities.system;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.alnovel.model.system.fields.IDynamicFieldValue;

/**
 * A value of a dynamic selection custom field: the value stored and the label shown for it. Two
 * dynamic values are the same when their values are.
 */
@Embeddable
public class DynamicFieldValue implements Serializable, Comparable<DynamicFieldValue>, IDynamicFieldValue {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "value", nullable = false)
    private String value;

    @Basic
    @Column(name = "label")
    private String label;

    public DynamicFieldValue() {
    }

    /**
     * Creates a dynamic value from a plain text, used both as value and label
     */
    public DynamicFieldValue(final String value) {
        this(value, value);
    }

    public DynamicFieldValue(final String value, final String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * Orders by label, then by value
     */
    @Override
    public int compareTo(final DynamicFieldValue other) {
        final int c = compare(label, other.label);
        return c != 0 ? c : compare(value, other.value);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof DynamicFieldValue)) {
            return false;
        }
        return Objects.equals(value, ((DynamicFieldValue) obj).value);
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value + " - " + label;
    }

    private static int compare(final String a, final String b) {
        if (a == null) {
            return b == null ? 0 : 1;
        }
        return b == null ? -1 : a.compareToIgnoreCase(b);
    }

}

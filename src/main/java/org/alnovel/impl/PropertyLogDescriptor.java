package org.alnovel.impl;

import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.Bean;

/**
 * Describes one property written to the entity log: how its value is read and the label it is
 * logged under. When no label is given, the property name is used.
 * @param <B> The bean type the property belongs to
 */
public class PropertyLogDescriptor<B extends Bean> {

    private final EntityLogDescriptor<B> entityLogDescriptor;
    private final PropertyAccess access;
    private Object label;

    public PropertyLogDescriptor(final EntityLogDescriptor<B> entityLogDescriptor, final PropertyAccess access) {
        this.entityLogDescriptor = entityLogDescriptor;
        this.access = access;
    }

    public PropertyAccess getAccess() {
        return access;
    }

    /**
     * Returns the descriptor this property belongs to
     */
    public EntityLogDescriptor<B> getEntityLogDescriptor() {
        return entityLogDescriptor;
    }

    /**
     * The label: a message key, a named entity or a text, formatted when the log is written
     */
    public Object getLabel() {
        return label;
    }

    /**
     * Whether this property is a table, logged row by row
     */
    public boolean isTable() {
        return false;
    }

    /**
     * Sets the label and returns this descriptor
     */
    public PropertyLogDescriptor<B> label(final Object label) {
        this.label = label;
        return this;
    }

    @Override
    public String toString() {
        return access.getPropertyName();
    }
}

package org.alnovel.impl.utils.validation;

/**
 * Reads a property of the objects being validated or logged
 */
public interface PropertyAccess {

    /**
     * Returns the value of this property in the given object
     */
    Object get(Object object);

    /**
     * Returns what identifies this property: its name, or for custom fields the field itself
     */
    Object getIdentifier();

    /**
     * Returns the name of this property
     */
    String getPropertyName();
}

package org.alnovel.model;

import java.util.Map;

/**
 * Reads and writes the property values of one {@link Bean}.
 */
public interface BeanDataAccessor {

    /**
     * Returns the value of the given property
     */
    Object get(Property<?, ?> property);

    /**
     * Sets the value of the given property
     */
    void set(Property<?, ?> property, Object value);

    /**
     * Returns the values of all properties, by property name
     */
    Map<String, Object> toMap();
}

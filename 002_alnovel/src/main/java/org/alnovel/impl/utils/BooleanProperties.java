package org.alnovel.impl.utils;

import com.querydsl.core.types.Path;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * The boolean properties which are true for something, such as the permissions a product grants
 * on a profile field. Each property is identified by its name, taken from its query path.
 */
public class BooleanProperties implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private static final BooleanProperties EMPTY = new BooleanProperties(Collections.emptySet());

    /**
     * Returns shared, unmodifiable properties where no property is set
     */
    public static BooleanProperties empty() {
        return EMPTY;
    }

    private Set<String> properties;

    public BooleanProperties() {
        this(new TreeSet<>());
    }

    private BooleanProperties(final Set<String> properties) {
        this.properties = properties;
    }

    /**
     * Unsets all properties
     */
    public void clear() {
        properties.clear();
    }

    @Override
    public BooleanProperties clone() {
        return new BooleanProperties(new TreeSet<>(properties));
    }

    /**
     * Returns the names of the properties which are set
     */
    public Set<String> getProperties() {
        return Collections.unmodifiableSet(properties);
    }

    /**
     * Returns whether the given property is set
     */
    public boolean isSet(final Path<Boolean> property) {
        return properties.contains(name(property));
    }

    /**
     * Sets the given property
     */
    public void set(final Path<Boolean> property) {
        properties.add(name(property));
    }

    @Override
    public String toString() {
        return properties.toString();
    }

    private String name(final Path<Boolean> property) {
        return property.getMetadata().getName();
    }
}

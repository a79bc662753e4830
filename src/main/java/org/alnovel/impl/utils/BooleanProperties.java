package org.alnovel.impl.utils;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

import com.querydsl.core.types.Path;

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

    /**
     * Unsets the given property
     */
    public void clear(final Path<Boolean> property) {
        properties.remove(name(property));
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
     * Creates an instance of the given type, setting each of its boolean properties to whether the property with the
     * same name is set here
     */
    public <T> T instantiate(final Class<T> type) {
        T instance = BeanUtils.instantiateClass(type);
        BeanWrapper wrapper = new BeanWrapperImpl(instance);
        for (PropertyDescriptor descriptor : wrapper.getPropertyDescriptors()) {
            Class<?> propertyType = descriptor.getPropertyType();
            String name = descriptor.getName();
            if ((propertyType == boolean.class || propertyType == Boolean.class) && wrapper.isWritableProperty(name)) {
                wrapper.setPropertyValue(name, properties.contains(name));
            }
        }
        return instance;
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

package org.alnovel.impl.utils.validation;

import org.springframework.beans.BeanWrapperImpl;

/**
 * Reads a property of an object by its name, through its getter. A null object gives null.
 */
public class SimplePropertyAccess extends BasePropertyAccess {

    private final String propertyName;

    public SimplePropertyAccess(final String propertyName) {
        this.propertyName = propertyName;
    }

    @Override
    public Object get(final Object object) {
        return object == null ? null : new BeanWrapperImpl(object).getPropertyValue(propertyName);
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }
}

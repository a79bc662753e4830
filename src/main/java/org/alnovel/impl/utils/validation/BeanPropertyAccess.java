package org.alnovel.impl.utils.validation;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Reads a {@link Property} of a bean of type B, whose values are of type T
 */
public class BeanPropertyAccess<B, T> extends BasePropertyAccess {

    private final Property<?, ?> beanProperty;

    public BeanPropertyAccess(final Property<?, ?> beanProperty) {
        this.beanProperty = beanProperty;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(final Object object) {
        return ((Property<T, Object>) beanProperty).get(object);
    }

    @SuppressWarnings("unchecked")
    public Property<?, Bean> getBeanProperty() {
        return (Property<?, Bean>) beanProperty;
    }

    @Override
    public String getPropertyName() {
        return beanProperty.getName();
    }
}

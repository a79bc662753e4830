package org.alnovel.impl.utils.validation;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Reads a {@link Property} of a bean
 */
public class BeanPropertyAccess extends BasePropertyAccess {

    private final Property<?, ?> beanProperty;

    public BeanPropertyAccess(final Property<?, ?> beanProperty) {
        this.beanProperty = beanProperty;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object get(final Object object) {
        return ((Property<?, Object>) beanProperty).get(object);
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

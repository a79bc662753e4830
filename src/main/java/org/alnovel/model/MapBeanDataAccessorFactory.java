package org.alnovel.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates accessors which read and write the bean's properties, and present the values as a map
 * made by {@link #newMap()}: by default ordered as the properties are declared.
 */
public class MapBeanDataAccessorFactory implements BeanDataAccessorFactory {

    @Override
    public BeanDataAccessor create(final Bean bean) {
        return new BeanDataAccessor() {
            @Override
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public Object get(final Property<?, ?> property) {
                return ((Property) property).get(bean);
            }

            @Override
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public void set(final Property<?, ?> property, final Object value) {
                ((Property) property).set(bean, value);
            }

            @Override
            public Map<String, Object> toMap() {
                final Map<String, Object> map = newMap();
                for (final Property<?, ?> property : bean.properties()) {
                    if (property.isReadable(bean)) {
                        map.put(property.getName(), get(property));
                    }
                }
                return map;
            }
        };
    }

    /**
     * Returns the map which receives the property values
     */
    protected Map<String, Object> newMap() {
        return new LinkedHashMap<String, Object>();
    }
}

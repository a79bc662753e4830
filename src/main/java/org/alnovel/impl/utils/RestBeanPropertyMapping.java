package org.alnovel.impl.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.springframework.stereotype.Component;

/**
 * Maps bean properties to the names under which the REST API exposes them, so validation errors name the REST
 * properties. Services register their renamed properties on initialization.
 */
@Component
public class RestBeanPropertyMapping {

    private final Map<Property<?, ?>, String> mappings = new ConcurrentHashMap<>();

    /**
     * Registers that the given property (possibly a nested one) is exposed in the REST API with the given name
     */
    public void register(final Property<?, ?> property, final String restName) {
        mappings.put(property, restName);
    }

    /**
     * Returns the REST name of the given property of the given bean: the registered one, or else the property name
     */
    public String restProperty(final Property<?, ?> property, final Bean bean) {
        String restName = mappings.get(property);
        if (restName != null) {
            return restName;
        }
        // A property declared again in a subclass has the subclass as bean type: match by name on the bean hierarchy
        if (bean != null) {
            for (Map.Entry<Property<?, ?>, String> entry : mappings.entrySet()) {
                Property<?, ?> registered = entry.getKey();
                if (registered.getName().equals(property.getName()) && registered.getBeanType() != null
                        && registered.getBeanType().isInstance(bean)) {
                    return entry.getValue();
                }
            }
        }
        return property.getName();
    }

}

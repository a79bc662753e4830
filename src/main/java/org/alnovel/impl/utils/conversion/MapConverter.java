/*
 * Turns a source into a Map. An existing map is copied into a new LinkedHashMap in its iteration
 * order. A Bean becomes a map from property name to value, in the order properties() returns them.
 * Any other object is handed to ClassHelper.describe.
 */
package org.alnovel.impl.utils.conversion;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.alnovel.impl.InvocationContext;
import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.server.utils.ClassHelper;
import org.springframework.stereotype.Component;

@Component
public class MapConverter extends AbstractBeanConverter<Map<?, ?>> {

    public MapConverter() {
        super((Class<Map<?, ?>>) (Class) Map.class);
    }

    @Override
    public Map<?, ?> convert(final Class<Map<?, ?>> type, final Object source, final Object[] restrictions, final InvocationContext.ConversionContext context) {
        if (source instanceof Map) {
            // The copy is shallow: entries are shared, but adding or removing keys in the result
            // does not affect the source map.
            return new LinkedHashMap<Object, Object>((Map) source);
        } else if (source instanceof Bean) {
            final Bean bean = (Bean) source;
            // Collected into a LinkedHashMap so that a null property value is kept as a null entry.
            return (Map) bean.properties().stream().collect(() -> new LinkedHashMap<Object, Object>(),
                    (m, p) -> m.put(p.getName(), bean.get(p)), Map::putAll);
        } else {
            return ClassHelper.describe(source);
        }
    }

}

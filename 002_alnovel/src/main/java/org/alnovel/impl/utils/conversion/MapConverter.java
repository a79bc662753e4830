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
            // A copy that keeps the source's iteration order, so changes to the result don't reach
            // the source.
            return new LinkedHashMap<Object, Object>((Map) source);
        } else if (source instanceof Bean) {
            final Bean bean = (Bean) source;
            // Collectors.toMap throws NullPointerException for a null property value and
            // IllegalStateException for a duplicate property name.
            return (Map) bean.properties().stream().collect(Collectors.toMap(Property::getName, bean::get));
        } else {
            return ClassHelper.describe(source);
        }
    }

}

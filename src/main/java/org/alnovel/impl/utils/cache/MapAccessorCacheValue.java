package org.alnovel.impl.utils.cache;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;

/**
 * The cache form of a map, whose keys and values are each kept as an {@link AccessorCacheValue}.
 * Unwrapping it gives a new map, in the original order.
 */
public class MapAccessorCacheValue extends AccessorCacheValue {

    private static final long serialVersionUID = 1L;

    /**
     * Returns the cache form of the given map
     */
    public static MapAccessorCacheValue create(final Map<?, ?> map) {
        final LinkedHashMap<AccessorCacheValue, AccessorCacheValue> values = new LinkedHashMap<>();
        for (final Map.Entry<?, ?> entry : map.entrySet()) {
            values.put(AccessorCacheValue.create(entry.getKey()), AccessorCacheValue.create(entry.getValue()));
        }
        return new MapAccessorCacheValue(values);
    }

    private final LinkedHashMap<AccessorCacheValue, AccessorCacheValue> values;

    private MapAccessorCacheValue(final LinkedHashMap<AccessorCacheValue, AccessorCacheValue> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "MapAccessorCacheValue [values=" + values + "]";
    }

    /**
     * Unwraps the keys and values into a new map
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T unwrap(final ApplicationContext applicationContext) {
        final Map<Object, Object> result = new LinkedHashMap<>();
        for (final Map.Entry<AccessorCacheValue, AccessorCacheValue> entry : values.entrySet()) {
            result.put(entry.getKey().unwrap(applicationContext), entry.getValue().unwrap(applicationContext));
        }
        return (T) result;
    }
}

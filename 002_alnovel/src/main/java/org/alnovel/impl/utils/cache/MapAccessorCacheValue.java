package org.alnovel.impl.utils.cache;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;

/**
 * The cache form of a map, whose keys and values are each kept as an {@link AccessorCacheValue}.
 * Unwrapping it gives a new map, in the original order.
 */
public class MapAccessorCacheValue extends AccessorCacheValue<Map<String, Object>> {

    private static final long serialVersionUID = 1L;

    /**
     * Returns the cache form of the given map
     */
    public static MapAccessorCacheValue create(final Map<?, ?> map) {
        final LinkedHashMap<AccessorCacheValue<?>, AccessorCacheValue<?>> values = new LinkedHashMap<>();
        for (final Map.Entry<?, ?> entry : map.entrySet()) {
            values.put(AccessorCacheValue.create(entry.getKey()), AccessorCacheValue.create(entry.getValue()));
        }
        return new MapAccessorCacheValue(values);
    }

    private final LinkedHashMap<AccessorCacheValue<?>, AccessorCacheValue<?>> values;

    private MapAccessorCacheValue(final LinkedHashMap<AccessorCacheValue<?>, AccessorCacheValue<?>> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "MapAccessorCacheValue [values=" + values + "]";
    }

    /**
     * Unwraps the keys and values into a new map. The result is typed by String keys, as the maps
     * cached this way are; other keys are kept as they are.
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Map<String, Object> unwrap(final ApplicationContext applicationContext) {
        final Map result = new LinkedHashMap<>();
        for (final Map.Entry<AccessorCacheValue<?>, AccessorCacheValue<?>> entry : values.entrySet()) {
            result.put(entry.getKey().unwrap(applicationContext), entry.getValue().unwrap(applicationContext));
        }
        return result;
    }
}

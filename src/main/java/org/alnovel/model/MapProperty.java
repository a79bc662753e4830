package org.alnovel.model;

import java.util.Map;

/**
 * A {@link Property} whose value is a map with keys and values of known types.
 *
 * @param <K> The key type
 * @param <V> The value type
 */
public class MapProperty<K, V> extends Property<Map<K, V>, Object> {

    private static final long serialVersionUID = 1L;

    private final Class<K> keyType;
    private final Class<V> valueType;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public MapProperty(final Class<?> beanType, final String name, final Class<K> keyType, final Class<V> valueType) {
        super((Class) beanType, name, (Class) Map.class);
        this.keyType = keyType;
        this.valueType = valueType;
    }

    public Class<K> getKeyType() {
        return keyType;
    }

    public Class<V> getValueType() {
        return valueType;
    }
}

/*
 * Holds a map from keys to BooleanProperties flag sets and answers which keys have which
 * Path<Boolean> flags set. It also derives new holders, either a deep copy or a filter down to one
 * key, and exposes each entry as a row map that carries its key under keyPropertyName. The map
 * passed to the constructor is kept as given, so the holder and its creator share it.
 */
package org.alnovel.impl.utils;

import com.querydsl.core.types.Path;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.iterators.TransformIterator;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.utils.CollectionHelper;

public class BooleanPropertiesHolderImpl<K> implements BooleanPropertiesHolder<K>, Iterable<Map<String, Object>>, Cloneable {

    /**
     * One instance is shared by every caller of empty(), whatever its key type, and it holds no
     * entries.
     */
    @SuppressWarnings("rawtypes")
    private final static BooleanPropertiesHolderImpl EMPTY = new BooleanPropertiesHolderImpl();

    @SuppressWarnings("unchecked")
    public static <T> BooleanPropertiesHolderImpl<T> empty() {
        return EMPTY;
    }

    private Map<K, BooleanProperties> booleansMap;
    private String keyPropertyName;

    /**
     * Rows from iterator() would then carry their key under a null map key.
     */
    public BooleanPropertiesHolderImpl() {
        this(Collections.emptyMap(), (String) null);
    }

    /**
     * The map is stored without copying, so remove() writes through to the caller's map, and the
     * caller's later changes show up here.
     */
    public BooleanPropertiesHolderImpl(Map<K, BooleanProperties> booleansMap,
            String keyPropertyName) {
        super();
        this.booleansMap = booleansMap;
        this.keyPropertyName = keyPropertyName;
    }

    /**
     * Builds a new HashMap and clones every BooleanProperties, so setting flags on the copy leaves
     * this holder untouched. Every value must be non-null, or getValue().clone() fails.
     */
    @Override
    public BooleanPropertiesHolder<K> clone() {
        final Map<K, BooleanProperties> booleanProperties = new HashMap<>();
        for (final Map.Entry<K, BooleanProperties> entry : booleansMap.entrySet()) {
            booleanProperties.put(entry.getKey(), entry.getValue().clone());
        }
        return new BooleanPropertiesHolderImpl<>(booleanProperties, keyPropertyName);
    }

    @Override
    public boolean containsKey(final K key) {
        return booleansMap.containsKey(key);
    }

    @Override
    public Set<Map.Entry<K, BooleanProperties>> entries() {
        return booleansMap.entrySet();
    }

    /**
     * The result holds only the given key, and it has an entry even when this holder lacks that
     * key. With no properties listed, all of the key's flags are copied. Otherwise only the listed
     * flags that are set are kept. Example: the key has {a, b} and the list is [b, c], so the
     * result is {key: {b}}.
     */
    @Override
    public BooleanPropertiesHolder<K> filter(K key, List<Path<Boolean>> properties) {
        Map<K, BooleanProperties> map = new HashMap<>();
        if (CollectionHelper.isEmpty(properties)) {
            BooleanProperties booleanProperties = containsKey(key) ? booleansMap.get(key).clone() : new BooleanProperties();
            map.put(key, booleanProperties);
        } else {
            BooleanProperties booleanProperties = new BooleanProperties();
            properties.forEach(property -> {
                BooleanProperties props = booleansMap.get(key);
                if (props != null && props.isSet(property)) {
                    booleanProperties.set(property);
                }
            });
            map.put(key, booleanProperties);
        }
        return new BooleanPropertiesHolderImpl<>(map, keyPropertyName);
    }

    @Override
    public BooleanProperties get(final K key) {
        // Never returns null: missing keys fall back to BooleanProperties.empty().
        BooleanProperties properties = booleansMap.get(key);
        return properties == null ? BooleanProperties.empty() : properties;
    }

    @Override
    public Map<K, BooleanProperties> getBooleansMap() {
        return booleansMap;
    }

    public String getKeyPropertyName() {
        return keyPropertyName;
    }

    @Override
    public boolean isAnyKeySet(final Path<Boolean> property) {
        for (final Map.Entry<K, BooleanProperties> entry : entries()) {
            if (entry.getValue().isSet(property)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSet(final K key, final Path<Boolean> property) {
        BooleanProperties booleanProperties = get(key);
        return booleanProperties != null && booleanProperties.isSet(property);
    }

    @Override
    public Iterator<Map<String, Object>> iterator() {
        // Each entry becomes a map with the key under keyPropertyName and each set property mapped to true
        return new TransformIterator<Map.Entry<K, BooleanProperties>, Map<String, Object>>(booleansMap.entrySet().iterator(), entry -> {
            Map<String, Object> map = new HashMap<>();
            map.put(keyPropertyName, entry.getKey());
            for (String p : entry.getValue().getProperties()) {
                map.put(p, true);
            }
            return map;
        });
    }

    @Override
    public Set<K> keys() {
        return booleansMap.keySet();
    }

    public Set<K> keys(Path<Boolean> property) {
        return keysSet(property);
    }

    @Override
    public Set<K> keysSet(final Path<Boolean> property) {
        final Set<K> keys = new HashSet<>();
        for (final Map.Entry<K, BooleanProperties> entry : entries()) {
            if (entry.getValue().isSet(property)) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    @Override
    public Set<K> keysSet(final Set<Path<Boolean>> anyOfProperties) {
        final Set<K> keys = new HashSet<>();
        for (final Map.Entry<K, BooleanProperties> entry : entries()) {
            if (anyOfProperties.stream().anyMatch(entry.getValue()::isSet)) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    @Override
    public void remove(K key) {
        booleansMap.remove(key);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder().append('{');
        boolean first = true;
        for (final Map.Entry<K, BooleanProperties> entry : booleansMap.entrySet()) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            final K key = entry.getKey();
            if (key instanceof SimpleEntity) {
                sb.append(((SimpleEntity) key).toShortString());
            } else {
                sb.append(key);
            }
            sb.append(": ").append(entry.getValue());
        }
        return sb.append('}').toString();
    }

    @Override
    public Collection<BooleanProperties> values() {
        return booleansMap.values();
    }

}

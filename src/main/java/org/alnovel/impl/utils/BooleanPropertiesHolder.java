package org.alnovel.impl.utils;

import com.querydsl.core.types.Path;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds, for each key, the set of boolean properties which are true for it, such as the
 * permissions a product grants on each profile field. Iterating it gives, for each key, a map with
 * the key and each property which is set.
 */
public interface BooleanPropertiesHolder<K> extends Iterable<Map<String, Object>> {

    /**
     * Returns a copy of this holder, whose properties can be changed independently
     */
    BooleanPropertiesHolder<K> clone();

    boolean containsKey(K key);

    Set<Map.Entry<K, BooleanProperties>> entries();

    BooleanPropertiesHolder<K> filter(K key, List<Path<Boolean>> properties);

    /**
     * Returns the properties of the given key, never null
     */
    BooleanProperties get(K key);

    Map<K, BooleanProperties> getBooleansMap();

    boolean isAnyKeySet(Path<Boolean> property);

    boolean isSet(K key, Path<Boolean> property);

    Set<K> keys();

    /**
     * Returns the keys for which the given property is set
     */
    Set<K> keysSet(Path<Boolean> property);

    /**
     * Returns the keys for which any of the given properties is set
     */
    Set<K> keysSet(Set<Path<Boolean>> anyOfProperties);

    void remove(K key);

    Collection<BooleanProperties> values();
}

package org.alnovel.utils;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map over several maps, which are not modified: a key is looked up in the map's own entries
 * first, then in each given map in order. Puts and removals change the own entries only; a
 * removed key hides the entries of the given maps.
 */
public class AggregatedMap extends AbstractMap<String, Object> {

    private final Map<String, Object> own = new HashMap<>();
    private final Set<String> removed = new HashSet<>();
    private final List<Map<String, ?>> maps;

    @SafeVarargs
    public AggregatedMap(final Map<String, ?>... maps) {
        this.maps = Arrays.asList(maps);
    }

    @Override
    public boolean containsKey(final Object key) {
        if (own.containsKey(key)) {
            return true;
        }
        if (removed.contains(key)) {
            return false;
        }
        return maps.stream().anyMatch(m -> m != null && m.containsKey(key));
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        final Map<String, Object> all = new HashMap<>();
        for (int i = maps.size() - 1; i >= 0; i--) {
            final Map<String, ?> map = maps.get(i);
            if (map != null) {
                all.putAll(map);
            }
        }
        all.keySet().removeAll(removed);
        all.putAll(own);
        return all.entrySet();
    }

    @Override
    public Object get(final Object key) {
        if (own.containsKey(key)) {
            return own.get(key);
        }
        if (removed.contains(key)) {
            return null;
        }
        for (final Map<String, ?> map : maps) {
            if (map != null && map.containsKey(key)) {
                return map.get(key);
            }
        }
        return null;
    }

    @Override
    public Object put(final String key, final Object value) {
        final Object old = get(key);
        removed.remove(key);
        own.put(key, value);
        return old;
    }

    @Override
    public Object remove(final Object key) {
        final Object old = get(key);
        own.remove(key);
        if (key instanceof String) {
            removed.add((String) key);
        }
        return old;
    }
}

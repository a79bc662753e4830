/*
 * Stores named parameters as lists of strings in a LinkedHashMap, so names come back in the order
 * they were first set. The constructors fill the map by copying another storage's lists or by
 * converting map values to strings; later calls read, replace or remove a whole list by name.
 */
package org.alnovel.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link ParameterStorage} backed by a map, which keeps the order in which parameters were set.
 */
public class MapParameterStorage implements ParameterStorage, Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, List<String>> values = new LinkedHashMap<>();

    public MapParameterStorage() {
    }

    /**
     * Creates a storage with a copy of the parameters of the other
     */
    public MapParameterStorage(final ParameterStorage other) {
        if (other != null) {
            for (final String name : CollectionHelper.iterable(other.getNames())) {
                // Copies each list, so later changes to the other storage do not reach this one.
                values.put(name, new ArrayList<>(other.getStringList(name)));
            }
        }
    }

    /**
     * Creates a storage with the given parameters
     */
    public MapParameterStorage(final Map<String, ?> map) {
        if (map != null) {
            map.forEach((name, value) -> {
                final List<String> list = new ArrayList<>();
                // An Iterable or an array gives one string per element, so ["a", 1] gives ["a",
                // "1"]; any other non-null value gives a one-element list, and null gives an empty
                // list under the name.
                if (value instanceof Iterable) {
                    ((Iterable<?>) value).forEach(v -> list.add(v == null ? null : v.toString()));
                } else if (value instanceof Object[]) {
                    Arrays.stream((Object[]) value).forEach(v -> list.add(v == null ? null : v.toString()));
                } else if (value != null) {
                    list.add(value.toString());
                }
                values.put(name, list);
            });
        }
    }

    @Override
    public Iterator<String> getNames() {
        // Iterates a copy of the names, so remove or setString may be called while iterating.
        return new ArrayList<>(values.keySet()).iterator();
    }

    @Override
    public List<String> getStringList(final String name) {
        final List<String> list = values.get(name);
        // An unknown name yields an empty list, not null.
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
    }

    @Override
    public void remove(final String name) {
        values.remove(name);
    }

    @Override
    public void setString(final String name, final String... newValues) {
        // Setting an existing name replaces its whole list but keeps its first position; a null
        // array stores an empty list.
        values.put(name, newValues == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(newValues)));
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

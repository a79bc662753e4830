package org.alnovel.utils;

import java.util.Iterator;
import java.util.List;

/**
 * Named parameters, each with one or several string values, such as the parameters or headers of
 * a request.
 */
public interface ParameterStorage {

    /**
     * Returns the names of the parameters
     */
    Iterator<String> getNames();

    /**
     * Returns the first value of the parameter, or null
     */
    default String getString(final String name) {
        return CollectionHelper.first(getStringList(name));
    }

    /**
     * Returns the values of the parameter, or an empty list
     */
    List<String> getStringList(String name);

    /**
     * Whether the parameter is present
     */
    default boolean has(final String name) {
        return !getStringList(name).isEmpty();
    }

    /**
     * Removes the parameter
     */
    void remove(String name);

    /**
     * Sets the values of the parameter, replacing the current ones
     */
    void setString(String name, String... values);
}

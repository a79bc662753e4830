package org.alnovel.server.utils;

import com.querydsl.core.types.Path;

/**
 * A sort criteria: the property given by a path, and the direction.
 */
public class SortSpecifier {

    private final String property;
    private final boolean ascending;

    public SortSpecifier(final String property, final boolean ascending) {
        this.property = property;
        this.ascending = ascending;
    }

    /**
     * Sorts by the property in ascending order
     */
    public static SortSpecifier asc(final Path<?> path) {
        return new SortSpecifier(PropertyHelper.getPropertyName(path), true);
    }

    /**
     * Sorts by the property in descending order
     */
    public static SortSpecifier desc(final Path<?> path) {
        return new SortSpecifier(PropertyHelper.getPropertyName(path), false);
    }

    public String getProperty() {
        return property;
    }

    public boolean isAscending() {
        return ascending;
    }
}

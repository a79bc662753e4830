package org.alnovel.server.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

import com.querydsl.core.types.Path;

/**
 * Helper methods for sorting objects by their properties. Nulls come last.
 */
public final class SortHelper {

    /**
     * The property by which objects are sorted when none is given
     */
    public static final String DEFAULT_PROPERTY = "order";

    private SortHelper() {
    }

    /**
     * Returns a new list with the objects sorted by their order property, or by their natural
     * order when they have no such property
     */
    public static <T> List<T> sortBy(final Collection<T> objects) {
        return sortBy(objects, new SortSpecifier(DEFAULT_PROPERTY, true));
    }

    /**
     * Returns a new list with the objects sorted by the property of the path, in ascending order
     */
    public static <T> List<T> sortBy(final Collection<T> objects, final Path<?> path) {
        return sortBy(objects, SortSpecifier.asc(path));
    }

    /**
     * Returns a new list with the objects sorted by the given criteria
     */
    public static <T> List<T> sortBy(final Collection<T> objects, final SortSpecifier... specifiers) {
        final List<T> result = objects == null ? new ArrayList<>() : new ArrayList<>(objects);
        Comparator<T> comparator = null;
        for (final SortSpecifier specifier : specifiers) {
            Comparator<T> next = Comparator.comparing(o -> value(o, specifier.getProperty()), Comparator.nullsLast(SortHelper::compare));
            if (!specifier.isAscending()) {
                next = Comparator.comparing(o -> value(o, specifier.getProperty()), Comparator.nullsLast(SortHelper::compareDescending));
            }
            comparator = comparator == null ? next : comparator.thenComparing(next);
        }
        if (comparator != null) {
            result.sort(comparator);
        }
        return result;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int compare(final Object o1, final Object o2) {
        if (o1 instanceof Comparable) {
            return ((Comparable) o1).compareTo(o2);
        }
        return String.valueOf(o1).compareTo(String.valueOf(o2));
    }

    private static int compareDescending(final Object o1, final Object o2) {
        return compare(o2, o1);
    }

    private static Object value(final Object object, final String property) {
        if (object == null) {
            return null;
        }
        try {
            return PropertyUtils.getProperty(object, property);
        } catch (final NoSuchMethodException e) {
            return object instanceof Comparable ? object : null;
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + property + " of " + object.getClass().getName(), e);
        }
    }
}

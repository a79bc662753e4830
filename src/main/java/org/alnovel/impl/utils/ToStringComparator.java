/*
 * Orders objects by the case-insensitive text of their toString, with null before anything else,
 * using one shared stateless instance.
 */
package org.alnovel.impl.utils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares objects by their text, from toString, ignoring case. Null sorts first.
 */
public final class ToStringComparator<T> implements Comparator<T>, Serializable {

    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    private static final ToStringComparator INSTANCE = new ToStringComparator();

    /**
     * Returns the shared instance
     */
    @SuppressWarnings("unchecked")
    public static <T> ToStringComparator<T> instance() {
        return INSTANCE;
    }

    private ToStringComparator() {
    }

    @Override
    public int compare(final T o1, final T o2) {
        // The same reference, including two nulls, counts as equal without calling toString, so
        // compare(null, null) gives 0 rather than -1.
        if (o1 == o2) {
            return 0;
        } else if (o1 == null) {
            return -1;
        } else if (o2 == null) {
            return 1;
        }
        // "abc" and "ABC" compare as 0.
        return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
    }
}

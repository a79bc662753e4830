package org.alnovel.model.utils;

/**
 * A range of values, either end of which may be open.
 *
 * @param <T> The value type
 */
public interface Range<T> {

    /**
     * Whether the value is within the range, both ends inclusive. A null range includes every
     * value; a null value is only included by a range with both ends open.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static <T extends Comparable> boolean includes(final Range<T> range, final T value) {
        if (isEmpty(range)) {
            return true;
        }
        if (value == null) {
            return false;
        }
        final T min = range.getMin();
        final T max = range.getMax();
        return (min == null || min.compareTo(value) <= 0) && (max == null || max.compareTo(value) >= 0);
    }

    /**
     * Whether the range is null or has both ends open
     */
    static boolean isEmpty(final Range<?> range) {
        return range == null || range.getMin() == null && range.getMax() == null;
    }

    T getMax();

    T getMin();
}

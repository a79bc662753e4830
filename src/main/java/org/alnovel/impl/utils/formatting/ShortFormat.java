package org.alnovel.impl.utils.formatting;

/**
 * Wraps a value so it is formatted in its short form, such as a date without the time or a user by
 * its short display
 */
public final class ShortFormat {

    /**
     * Returns the given value to be formatted in its short form
     */
    public static ShortFormat of(final Object value) {
        return new ShortFormat(value);
    }

    private final Object value;

    private ShortFormat(final Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

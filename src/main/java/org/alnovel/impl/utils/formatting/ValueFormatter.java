package org.alnovel.impl.utils.formatting;

/**
 * Formats a value of a given kind as text, with some options
 */
public interface ValueFormatter {

    String format(Object options, Object value, FormatterImpl impl);
}

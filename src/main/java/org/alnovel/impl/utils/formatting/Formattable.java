package org.alnovel.impl.utils.formatting;

/**
 * An object which knows how to format itself, given the formatter of the current context
 */
@FunctionalInterface
public interface Formattable {

    /**
     * Returns the text of this object
     */
    String format(FormatterImpl formatter);
}

/*
 * Forwards the raw value, without coercion, to the FormatterImpl's generic format overload, using
 * one shared instance and ignoring the options.
 */
package org.alnovel.impl.utils.formatting;

public class DefaultValueFormatter implements ValueFormatter {

    private static final DefaultValueFormatter INSTANCE = new DefaultValueFormatter();

    public static DefaultValueFormatter instance() {
        return INSTANCE;
    }

    private DefaultValueFormatter() {
    }

    @Override
    public String format(Object options, Object value, FormatterImpl impl) {
        return impl.format(value);
    }
}

/*
 * Carries a message key, its arguments and the format to use, so a message can be described now
 * and translated later; the shorter constructor passes the PLAIN format to the longer one.
 */
package org.alnovel.utils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A translation message which is yet to be translated: its key, arguments and format.
 */
public class TranslationMessageSpecification implements Serializable {

    private static final long serialVersionUID = 1L;

    private final MessageFormat format;
    private final MessageKey key;
    private final Object[] arguments;

    public TranslationMessageSpecification(final MessageFormat format, final MessageKey key, final Object... arguments) {
        this.format = format;
        this.key = key;
        // A null arguments array becomes empty, so toString and callers can read its length
        // without a null check.
        this.arguments = arguments == null ? new Object[0] : arguments;
    }

    public TranslationMessageSpecification(final MessageKey key, final Object... arguments) {
        this(MessageFormat.PLAIN, key, arguments);
    }

    public Object[] getArguments() {
        return arguments;
    }

    public MessageFormat getFormat() {
        return format;
    }

    public MessageKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key + (arguments.length == 0 ? "" : Arrays.toString(arguments));
    }
}

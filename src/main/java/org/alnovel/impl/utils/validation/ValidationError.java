package org.alnovel.impl.utils.validation;

import java.io.Serializable;

import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;

/**
 * A validation error: the key of the translated message and its arguments. For property
 * validations, the property display name is passed as the first argument, before these ones.
 */
public class ValidationError implements Serializable {

    private static final long serialVersionUID = 1L;

    private final MessageKey key;
    private final Object[] arguments;
    private MessageFormat format;

    public ValidationError(final MessageKey key, final Object... arguments) {
        this(MessageFormat.PLAIN, key, arguments);
    }

    public ValidationError(final MessageFormat format, final MessageKey key, final Object... arguments) {
        this.format = format;
        this.key = key;
        this.arguments = arguments;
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

    /**
     * Sets the format of the message, such as HTML when the arguments hold markup
     */
    public void setFormat(final MessageFormat format) {
        this.format = format;
    }

    @Override
    public String toString() {
        return String.valueOf(key);
    }
}

package org.alnovel.impl.utils.validation;

/**
 * A validation error which carries its message text itself rather than a message key. The text
 * is a {@link java.text.MessageFormat} pattern whose first argument is the property display name.
 */
public class TextValidationError extends ValidationError {

    private static final long serialVersionUID = 1L;

    private final String text;

    public TextValidationError(final String text) {
        super(null);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}

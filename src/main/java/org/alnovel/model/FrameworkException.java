package org.alnovel.model;

/**
 * Base of the exceptions that a service throws to its caller: the errors the caller is meant to handle.
 */
public class FrameworkException extends AlnovelException {

    private static final long serialVersionUID = 1L;

    public FrameworkException() {
        super();
    }

    public FrameworkException(final String message) {
        super(message);
    }

    public FrameworkException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public FrameworkException(final Throwable cause) {
        super(cause);
    }
}

package org.alnovel.model;

/**
 * Thrown when a service invocation names a service or method that cannot be invoked.
 */
public class IllegalInvocationException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public IllegalInvocationException() {
        super();
    }

    public IllegalInvocationException(final String message) {
        super(message);
    }

    public IllegalInvocationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public IllegalInvocationException(final Throwable cause) {
        super(cause);
    }
}

/*
 * Has no state of its own: each of the four constructors hands its message and cause unchanged to
 * FrameworkException, so callers catch it there with the other service errors.
 */
package org.alnovel.model;

/**
 * Thrown when a service is invoked without the credentials it requires.
 */
public class CredentialsNotSuppliedException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public CredentialsNotSuppliedException() {
        super();
    }

    public CredentialsNotSuppliedException(final String message) {
        super(message);
    }

    public CredentialsNotSuppliedException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public CredentialsNotSuppliedException(final Throwable cause) {
        super(cause);
    }
}

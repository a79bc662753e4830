package org.alnovel.model;

/**
 * Thrown when an action is not allowed in the current state or for the given data.
 */
public class IllegalActionException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public IllegalActionException() {
        super();
    }

    public IllegalActionException(final String message) {
        super(message);
    }

    public IllegalActionException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public IllegalActionException(final Throwable cause) {
        super(cause);
    }
}

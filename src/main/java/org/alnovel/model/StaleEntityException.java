package org.alnovel.model;

/**
 * Thrown when an entity was modified or removed by someone else since it was read.
 */
public class StaleEntityException extends DataAccessException {

    private static final long serialVersionUID = 1L;

    public StaleEntityException() {
        super();
    }

    public StaleEntityException(final String message) {
        super(message);
    }

    public StaleEntityException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public StaleEntityException(final Throwable cause) {
        super(cause);
    }
}

/*
 * Common parent of the database failures, including the remove-constraint and lock acquisition
 * exceptions here, so one catch of this type covers all of them.
 */
package org.alnovel.model;

/**
 * Base of the exceptions raised while accessing the database.
 */
public class DataAccessException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public DataAccessException() {
        super();
    }

    public DataAccessException(final String message) {
        super(message);
    }

    public DataAccessException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public DataAccessException(final Throwable cause) {
        super(cause);
    }
}

/*
 * Exception for an unexpected database access failure: a DataAccessException subtype that adds no
 * state and forwards message and cause directly to its superclass.
 */
package org.alnovel.model;

/**
 * Thrown on an unexpected error while accessing the database.
 */
public class UnexpectedDataAccessException extends DataAccessException {

    private static final long serialVersionUID = 1L;

    public UnexpectedDataAccessException() {
        super();
    }

    public UnexpectedDataAccessException(final String message) {
        super(message);
    }

    /**
     * The cause form keeps the original database error attached for logging and inspection.
     */
    public UnexpectedDataAccessException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public UnexpectedDataAccessException(final Throwable cause) {
        super(cause);
    }
}

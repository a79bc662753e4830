package org.alnovel.model;

import org.alnovel.model.utils.TransactionLevel;

/**
 * Thrown when a transaction failed for a transient reason and should be run again, optionally at
 * another transaction level.
 */
public class RetryException extends DataAccessException {

    private static final long serialVersionUID = 1L;

    private TransactionLevel requiredLevel;

    public RetryException() {
        super();
    }

    public RetryException(final String message) {
        super(message);
    }

    public RetryException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public RetryException(final Throwable cause) {
        super(cause);
    }

    /**
     * Creates an exception asking for a retry at the given transaction level
     */
    public RetryException(final TransactionLevel level) {
        super("Retry with " + level);
        this.requiredLevel = level;
    }

    /**
     * The transaction level in which the retry should run, or null for the same level
     */
    public TransactionLevel getRequiredLevel() {
        return requiredLevel;
    }

    public void setRequiredLevel(final TransactionLevel requiredLevel) {
        this.requiredLevel = requiredLevel;
    }
}

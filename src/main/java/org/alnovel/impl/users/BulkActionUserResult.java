package org.alnovel.impl.users;

import org.alnovel.model.users.bulkactions.BulkActionUserStatus;

/**
 * Represents the execution result of an action performed over a single user
 */
public class BulkActionUserResult {

    /**
     * All three fields can be changed through setters, so nothing keeps status and error
     * consistent after construction.
     */
    private BulkActionUserStatus status;
    private String message;
    private Throwable error;

    /**
     * This leaves status, message and error all null until the setters are called.
     */
    public BulkActionUserResult() {
    }

    public BulkActionUserResult(final BulkActionUserStatus status) {
        super();
        this.status = status;
    }

    public BulkActionUserResult(final BulkActionUserStatus status, final String message) {
        super();
        this.status = status;
        this.message = message;
    }

    /**
     * Success result, with an optional info message
     */
    public BulkActionUserResult(final String message) {
        // A message-only result always sets the status to SUCCESS.
        this.status = BulkActionUserStatus.SUCCESS;
        this.message = message;
    }

    /**
     * Error result, with an error
     */
    public BulkActionUserResult(final Throwable error) {
        // Passing an error always sets the status to ERROR.
        this.status = BulkActionUserStatus.ERROR;
        this.error = error;
    }

    /**
     * Error result, with an error and an optional info message
     */
    public BulkActionUserResult(final Throwable error, final String message) {
        // This runs first so that status is ERROR and error is set before the message is added.
        this(error);
        this.message = message;
    }

    public Throwable getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public BulkActionUserStatus getStatus() {
        return status;
    }

    public void setError(final Throwable error) {
        this.error = error;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setStatus(final BulkActionUserStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Fields that are null print as "null".
        return "BulkActionUserResult {status:" + status + ", message:" + message + ", error:" + error + "}";
    }
}

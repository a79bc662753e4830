/*
 * Exception for a failed report run; its four constructors hand message and cause straight to
 * FrameworkException and add no state.
 */
package org.alnovel.model;

/**
 * Thrown when generating a report fails.
 */
public class ReportExecutionException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public ReportExecutionException() {
        super();
    }

    public ReportExecutionException(final String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace travels with the report error.
     */
    public ReportExecutionException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public ReportExecutionException(final Throwable cause) {
        super(cause);
    }
}

package org.alnovel.model;

/**
 * Base of the exceptions that the application throws on purpose. Unchecked, so services and
 * handlers may declare it or not.
 */
public class AlnovelException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AlnovelException() {
        super();
    }

    public AlnovelException(final String message) {
        super(message);
    }

    public AlnovelException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public AlnovelException(final Throwable cause) {
        super(cause);
    }

    /**
     * Whether an error log should be generated when this exception ends a service invocation
     */
    public boolean shouldGenerateLog() {
        return true;
    }
}

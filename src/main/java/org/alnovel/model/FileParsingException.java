/*
 * Signals unparsable file content as a FrameworkException. It adds no fields, and each constructor
 * only forwards its message and cause to the superclass.
 */
package org.alnovel.model;

/**
 * Thrown when an uploaded or stored file cannot be parsed.
 */
public class FileParsingException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public FileParsingException() {
        super();
    }

    public FileParsingException(final String message) {
        super(message);
    }

    public FileParsingException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public FileParsingException(final Throwable cause) {
        super(cause);
    }
}

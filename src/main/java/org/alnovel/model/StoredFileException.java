package org.alnovel.model;

/**
 * Thrown on an error reading, writing or removing the content of a stored file.
 */
public class StoredFileException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public StoredFileException() {
        super();
    }

    public StoredFileException(final String message) {
        super(message);
    }

    public StoredFileException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public StoredFileException(final Throwable cause) {
        super(cause);
    }
}

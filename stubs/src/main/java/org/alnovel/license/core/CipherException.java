package org.alnovel.license.core;

/**
 * Stand-in for the licence server's core library (the maker's own library, which no registry
 * serves): thrown when data can't be encrypted or decrypted, for example when it was encrypted
 * with another key or was altered.
 */
public class CipherException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CipherException(final String message, final Throwable cause) {
        super(message, cause);
    }
}

package org.alnovel.model.access;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when a token is invalid for the operation.
 */
public class InvalidTokenException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public InvalidTokenException() {
    }

}

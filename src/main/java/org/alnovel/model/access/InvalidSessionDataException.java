package org.alnovel.model.access;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when the data of a session is not consistent, so the session cannot be used.
 */
public class InvalidSessionDataException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public InvalidSessionDataException() {
    }

}

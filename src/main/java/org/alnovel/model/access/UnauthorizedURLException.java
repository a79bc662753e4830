package org.alnovel.model.access;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when a URL is not authorized.
 */
public class UnauthorizedURLException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public UnauthorizedURLException() {
    }

}

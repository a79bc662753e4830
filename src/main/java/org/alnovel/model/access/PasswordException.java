package org.alnovel.model.access;

import org.alnovel.model.FrameworkException;

/**
 * Base exception for errors checking a password.
 */
public class PasswordException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public PasswordException() {
    }

}

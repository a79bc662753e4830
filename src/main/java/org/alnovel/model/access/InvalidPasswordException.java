/*
 * A password check failed, and the exception may name the password type that was wrong; because it
 * extends PasswordException, handlers for that base type catch it too.
 */
package org.alnovel.model.access;

import org.alnovel.model.access.passwordtypes.PasswordTypeVO;

/**
 * Thrown when a password is wrong.
 */
public class InvalidPasswordException extends PasswordException {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the no-argument constructor is used.
     */
    private PasswordTypeVO passwordType;

    public InvalidPasswordException() {
    }

    public InvalidPasswordException(final PasswordTypeVO passwordType) {
        this.passwordType = passwordType;
    }

    public PasswordTypeVO getPasswordType() {
        return passwordType;
    }

}

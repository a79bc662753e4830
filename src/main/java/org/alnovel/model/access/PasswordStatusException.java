/*
 * Reports that a password cannot be used because of its status, carrying both the password type
 * and that status; both are fixed when the exception is built and can only be read afterwards.
 */
package org.alnovel.model.access;

import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;

/**
 * Thrown when a password cannot be used because of its status.
 */
public class PasswordStatusException extends PasswordException {

    private static final long serialVersionUID = 1L;

    private PasswordTypeVO passwordType;
    private PasswordStatus passwordStatus;

    /**
     * The only constructor, so both values are always passed in, although either may still be
     * null.
     */
    public PasswordStatusException(final PasswordTypeVO passwordType, final PasswordStatus passwordStatus) {
        this.passwordType = passwordType;
        this.passwordStatus = passwordStatus;
    }

    public PasswordStatus getPasswordStatus() {
        return passwordStatus;
    }

    public PasswordTypeVO getPasswordType() {
        return passwordType;
    }

}

package org.alnovel.model.access.passwordtypes;

import org.alnovel.model.access.passwords.PasswordStatus;

/**
 * What happens to a password when the maximum number of invalid attempts is reached.
 */
public enum InvalidPasswordAction {

    INDEFINITELY_BLOCK(PasswordStatus.INDEFINITELY_BLOCKED),
    TEMPORARILY_BLOCK(PasswordStatus.TEMPORARILY_BLOCKED);

    private final PasswordStatus passwordStatus;

    InvalidPasswordAction(final PasswordStatus passwordStatus) {
        this.passwordStatus = passwordStatus;
    }

    /**
     * Returns the status the password gets
     */
    public PasswordStatus getPasswordStatus() {
        return passwordStatus;
    }

}

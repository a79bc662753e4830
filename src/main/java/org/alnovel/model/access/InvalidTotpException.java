package org.alnovel.model.access;

/**
 * Thrown when a TOTP is wrong, reporting whether it got blocked for too many tries.
 */
public class InvalidTotpException extends PasswordException {

    private static final long serialVersionUID = 1L;

    private boolean blockedByTries;

    public InvalidTotpException() {
    }

    public boolean isBlockedByTries() {
        return blockedByTries;
    }

    public void setBlockedByTries(final boolean blockedByTries) {
        this.blockedByTries = blockedByTries;
    }

}

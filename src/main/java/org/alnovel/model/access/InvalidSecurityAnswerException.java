package org.alnovel.model.access;

/**
 * Thrown when the answer to the security question is wrong, reporting whether the user got blocked.
 */
public class InvalidSecurityAnswerException extends PasswordException {

    private static final long serialVersionUID = 1L;

    private boolean blocked;

    public InvalidSecurityAnswerException(final boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }

}

package org.alnovel.impl.users;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.FrameworkException;

/**
 * Thrown when the code given to reset a forgotten password is not valid for the user.
 */
public class InvalidForgotPasswordCodeException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private final BasicUser user;

    public InvalidForgotPasswordCodeException(final BasicUser user) {
        this.user = user;
    }

    /**
     * Returns the user whose code was not valid
     */
    public BasicUser getUser() {
        return user;
    }
}

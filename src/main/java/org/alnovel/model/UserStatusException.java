package org.alnovel.model;

import org.alnovel.model.users.users.UserStatus;

/**
 * Thrown when the status of a user doesn't allow the action.
 */
public class UserStatusException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private final UserStatus userStatus;

    public UserStatusException(final UserStatus userStatus) {
        super("Invalid user status: " + userStatus);
        this.userStatus = userStatus;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }
}

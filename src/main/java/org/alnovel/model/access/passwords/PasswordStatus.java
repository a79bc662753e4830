package org.alnovel.model.access.passwords;

/**
 * The statuses of a password of a user.
 */
public enum PasswordStatus {

    ACTIVE,
    DISABLED,
    EXPIRED,
    INDEFINITELY_BLOCKED,
    NEVER_CREATED,
    OLD,
    PENDING,
    RESET,
    TEMPORARILY_BLOCKED;

    /**
     * Returns whether a user whose password is in this status may change it with the forgot
     * password process. A password which was never activated, or whose activation is pending, can
     * only be set that way when its type doesn't require an administrator authorization.
     */
    public boolean allowForgotPassword(final boolean requiresAdminAuthorization) {
        switch (this) {
            case ACTIVE:
            case EXPIRED:
            case RESET:
            case TEMPORARILY_BLOCKED:
                return true;
            case NEVER_CREATED:
            case PENDING:
                return !requiresAdminAuthorization;
            default:
                return false;
        }
    }

}

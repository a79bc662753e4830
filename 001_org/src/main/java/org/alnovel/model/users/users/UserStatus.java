package org.alnovel.model.users.users;

/**
 * The statuses of a user.
 */
public enum UserStatus {

    ACTIVE,

    BLOCKED,

    DISABLED,

    PENDING,

    REMOVED,

    PURGED;

}

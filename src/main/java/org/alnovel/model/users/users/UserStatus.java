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

    /**
     * Returns whether a user with this status no longer exists for the system: removed or purged
     */
    public boolean isRemoved() {
        return this == REMOVED || this == PURGED;
    }

}

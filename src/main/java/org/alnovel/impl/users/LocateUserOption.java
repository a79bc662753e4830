package org.alnovel.impl.users;

/**
 * Options that change how a user is located.
 */
public enum LocateUserOption {

    ACCOUNT_OWNER_ONLY,

    ACTIVE_ONLY,

    ENFORCE_CHANNEL,

    FOR_ACCESS,

    IGNORE_HIDDEN,

    INVERSE_RELATION,

    RECORD_FAILURE,

    STATUS_EXCEPTION;

}

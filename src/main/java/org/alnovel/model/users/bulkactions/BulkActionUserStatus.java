package org.alnovel.model.users.bulkactions;

/**
 * The processing statuses of each user in a bulk action.
 */
public enum BulkActionUserStatus {

    PENDING,

    SUCCESS,

    SKIPPED,

    ERROR,

    CANCELED;

}

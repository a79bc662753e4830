package org.alnovel.model.users.bulkactions;

/**
 * The statuses of a bulk action.
 */
public enum BulkActionStatus {

    RUNNING,

    FINISHED,

    CANCELED;

}

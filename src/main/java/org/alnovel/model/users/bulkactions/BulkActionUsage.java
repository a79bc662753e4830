package org.alnovel.model.users.bulkactions;

/**
 * The usages of the bulk actions search.
 */
public enum BulkActionUsage {

    GENERAL,

    MAILING_LIST;

}

package org.alnovel.model.users.bulkactions;

/**
 * Data for a email mailing bulk action.
 */
public class EmailMailingBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.bulkactions;

/**
 * Data for a app mailing bulk action.
 */
public class AppMailingBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;
}

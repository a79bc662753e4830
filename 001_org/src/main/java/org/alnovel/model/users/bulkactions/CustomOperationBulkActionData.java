package org.alnovel.model.users.bulkactions;

/**
 * Data for a custom operation bulk action.
 */
public class CustomOperationBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;
}

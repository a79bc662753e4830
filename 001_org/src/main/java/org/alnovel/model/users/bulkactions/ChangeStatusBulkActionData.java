package org.alnovel.model.users.bulkactions;

/**
 * Data for a change status bulk action.
 */
public class ChangeStatusBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.bulkactions;

/**
 * Data for a simple bulk action.
 */
public class SimpleBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;
}

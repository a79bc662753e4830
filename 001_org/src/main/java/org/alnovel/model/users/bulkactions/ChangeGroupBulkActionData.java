package org.alnovel.model.users.bulkactions;

/**
 * Data for a change group bulk action.
 */
public class ChangeGroupBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.bulkactions;

/**
 * Data transfer object of a custom operation bulk action.
 */
public class CustomOperationBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;
}

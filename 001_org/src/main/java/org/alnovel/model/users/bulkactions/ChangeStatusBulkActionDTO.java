package org.alnovel.model.users.bulkactions;

/**
 * Data transfer object of a change status bulk action.
 */
public class ChangeStatusBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;
}

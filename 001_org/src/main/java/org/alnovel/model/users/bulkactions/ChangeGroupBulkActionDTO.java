package org.alnovel.model.users.bulkactions;

/**
 * Data transfer object of a change group bulk action.
 */
public class ChangeGroupBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;
}

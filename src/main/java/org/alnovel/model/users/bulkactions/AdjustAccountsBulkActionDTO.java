package org.alnovel.model.users.bulkactions;

/**
 * Data transfer object of a adjust accounts bulk action.
 */
public class AdjustAccountsBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.bulkactions;

/**
 * Data transfer object of a reindex bulk action.
 */
public class ReindexBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.bulkactions;

/**
 * Data transfer object of a email mailing bulk action.
 */
public class EmailMailingBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;
}

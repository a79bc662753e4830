package org.alnovel.model.users.bulkactions;

/**
 * Data transfer object of a app mailing bulk action.
 */
public class AppMailingBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.bulkactions;

/**
 * Data transfer object of a reset password bulk action.
 */
public class ResetPasswordBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;
}

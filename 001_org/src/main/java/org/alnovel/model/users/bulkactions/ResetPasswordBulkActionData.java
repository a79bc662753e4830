package org.alnovel.model.users.bulkactions;

/**
 * Data for a reset password bulk action.
 */
public class ResetPasswordBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;
}

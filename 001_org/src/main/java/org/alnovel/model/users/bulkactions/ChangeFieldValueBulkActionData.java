package org.alnovel.model.users.bulkactions;

/**
 * Data for a change field value bulk action.
 */
public class ChangeFieldValueBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.bulkactions;

/**
 * Data transfer object of a change field value bulk action.
 */
public class ChangeFieldValueBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;
}

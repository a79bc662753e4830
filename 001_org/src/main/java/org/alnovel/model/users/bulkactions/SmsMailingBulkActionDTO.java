package org.alnovel.model.users.bulkactions;

/**
 * Data transfer object of a sms mailing bulk action.
 */
public class SmsMailingBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;
}

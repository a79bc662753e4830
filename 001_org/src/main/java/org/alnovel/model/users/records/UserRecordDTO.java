package org.alnovel.model.users.records;

/**
 * Data transfer object of a user record.
 */
public class UserRecordDTO extends RecordDTO {

    private static final long serialVersionUID = 1L;
}

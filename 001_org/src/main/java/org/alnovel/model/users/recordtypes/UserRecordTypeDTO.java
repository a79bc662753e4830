package org.alnovel.model.users.recordtypes;

/**
 * Data transfer object of a user record type.
 */
public class UserRecordTypeDTO extends RecordTypeDTO {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.recordtypes;

/**
 * Data transfer object of a system record type.
 */
public class SystemRecordTypeDTO extends RecordTypeDTO {

    private static final long serialVersionUID = 1L;
}

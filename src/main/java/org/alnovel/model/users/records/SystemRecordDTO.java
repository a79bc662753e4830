package org.alnovel.model.users.records;

/**
 * Data transfer object of a system record.
 */
public class SystemRecordDTO extends RecordDTO {

    private static final long serialVersionUID = 1L;
}

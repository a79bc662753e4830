package org.alnovel.model.users.records;

/**
 * Value object of a system record.
 */
public class SystemRecordVO extends RecordVO {

    private static final long serialVersionUID = 1L;

    public SystemRecordVO() {
    }

    public SystemRecordVO(final Long id) {
        setId(id);
    }
}

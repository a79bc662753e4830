package org.alnovel.model.users.recordtypes;

/**
 * Value object of a system record type.
 */
public class SystemRecordTypeVO extends RecordTypeVO {

    private static final long serialVersionUID = 1L;

    public SystemRecordTypeVO() {
    }

    public SystemRecordTypeVO(final Long id) {
        setId(id);
    }
}

package org.alnovel.model.users.records;

/**
 * Value object of a user record.
 */
public class UserRecordVO extends RecordVO {

    private static final long serialVersionUID = 1L;

    public UserRecordVO() {
    }

    public UserRecordVO(final Long id) {
        setId(id);
    }
}

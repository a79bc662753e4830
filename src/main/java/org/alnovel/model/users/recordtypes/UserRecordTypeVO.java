package org.alnovel.model.users.recordtypes;

/**
 * Value object of a user record type.
 */
public class UserRecordTypeVO extends RecordTypeVO {

    private static final long serialVersionUID = 1L;

    public UserRecordTypeVO() {
    }

    public UserRecordTypeVO(final Long id) {
        setId(id);
    }
}

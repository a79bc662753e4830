package org.alnovel.model.users.recordtypes;

/**
 * Detailed value object of a record type.
 */
public class RecordTypeDetailedVO extends RecordTypeVO {

    private static final long serialVersionUID = 1L;

    public RecordTypeDetailedVO() {
    }

    public RecordTypeDetailedVO(final Long id) {
        setId(id);
    }
}

package org.alnovel.model.users.recordsections;

/**
 * Detailed value object of a record section.
 */
public class RecordSectionDetailedVO extends RecordSectionVO {

    private static final long serialVersionUID = 1L;

    public RecordSectionDetailedVO() {
    }

    public RecordSectionDetailedVO(final Long id) {
        setId(id);
    }
}

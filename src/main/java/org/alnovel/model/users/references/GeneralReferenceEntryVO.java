package org.alnovel.model.users.references;

/**
 * Value object of a general reference entry.
 */
public class GeneralReferenceEntryVO extends ReferenceEntryVO {

    private static final long serialVersionUID = 1L;

    public GeneralReferenceEntryVO() {
    }

    public GeneralReferenceEntryVO(final Long id) {
        setId(id);
    }
}

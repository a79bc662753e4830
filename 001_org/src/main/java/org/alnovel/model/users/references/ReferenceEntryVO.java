package org.alnovel.model.users.references;

import org.alnovel.model.EntityVO;

/**
 * Value object of a reference entry.
 */
public class ReferenceEntryVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public ReferenceEntryVO() {
    }

    public ReferenceEntryVO(final Long id) {
        setId(id);
    }
}

package org.alnovel.model.users.records;

import org.alnovel.model.EntityVO;

/**
 * Value object of a record.
 */
public class RecordVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public RecordVO() {
    }

    public RecordVO(final Long id) {
        setId(id);
    }
}

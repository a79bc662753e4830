package org.alnovel.model.users.bulkactions;

import org.alnovel.model.EntityVO;

/**
 * Value object of a bulk action.
 */
public class BulkActionVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public BulkActionVO() {
    }

    public BulkActionVO(final Long id) {
        setId(id);
    }
}

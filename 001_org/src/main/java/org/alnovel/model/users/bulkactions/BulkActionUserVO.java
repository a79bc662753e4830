package org.alnovel.model.users.bulkactions;

import org.alnovel.model.EntityVO;

/**
 * Value object of a bulk action user.
 */
public class BulkActionUserVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public BulkActionUserVO() {
    }

    public BulkActionUserVO(final Long id) {
        setId(id);
    }
}

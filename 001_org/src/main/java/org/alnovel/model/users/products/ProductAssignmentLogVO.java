package org.alnovel.model.users.products;

import org.alnovel.model.EntityVO;

/**
 * Value object of a product assignment log.
 */
public class ProductAssignmentLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public ProductAssignmentLogVO() {
    }

    public ProductAssignmentLogVO(final Long id) {
        setId(id);
    }
}

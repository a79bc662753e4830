package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.EntityVO;

/**
 * Value object for order log.
 */
public class OrderLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public OrderLogVO() {
    }

    public OrderLogVO(final Long id) {
        setId(id);
    }
}

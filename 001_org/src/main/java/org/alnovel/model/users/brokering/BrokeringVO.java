package org.alnovel.model.users.brokering;

import org.alnovel.model.EntityVO;

/**
 * Value object of a brokering.
 */
public class BrokeringVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public BrokeringVO() {
    }

    public BrokeringVO(final Long id) {
        setId(id);
    }
}

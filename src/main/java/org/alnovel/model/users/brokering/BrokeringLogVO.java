package org.alnovel.model.users.brokering;

import org.alnovel.model.EntityVO;

/**
 * Value object of a brokering log.
 */
public class BrokeringLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public BrokeringLogVO() {
    }

    public BrokeringLogVO(final Long id) {
        setId(id);
    }
}

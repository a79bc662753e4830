package org.alnovel.model.access.clients;

import org.alnovel.model.EntityVO;

/**
 * Value object for a log of an action over an access client.
 */
public class AccessClientLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public AccessClientLogVO() {
    }

    public AccessClientLogVO(final Long id) {
        super(id);
    }

}

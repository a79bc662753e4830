package org.alnovel.model.users.accesslogs;

import org.alnovel.model.EntityVO;

/**
 * Value object of a access log.
 */
public class AccessLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public AccessLogVO() {
    }

    public AccessLogVO(final Long id) {
        setId(id);
    }
}

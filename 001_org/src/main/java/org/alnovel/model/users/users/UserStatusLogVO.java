package org.alnovel.model.users.users;

import org.alnovel.model.EntityVO;

/**
 * Value object of a user status log.
 */
public class UserStatusLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public UserStatusLogVO() {
    }

    public UserStatusLogVO(final Long id) {
        setId(id);
    }
}

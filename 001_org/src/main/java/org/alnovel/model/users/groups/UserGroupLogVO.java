package org.alnovel.model.users.groups;

import org.alnovel.model.EntityVO;

/**
 * Value object of a user group log.
 */
public class UserGroupLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public UserGroupLogVO() {
    }

    public UserGroupLogVO(final Long id) {
        setId(id);
    }
}

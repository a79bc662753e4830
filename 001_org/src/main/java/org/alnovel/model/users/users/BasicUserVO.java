package org.alnovel.model.users.users;

import org.alnovel.model.EntityVO;

/**
 * Value object of a basic user.
 */
public class BasicUserVO extends EntityVO implements IUser {

    private static final long serialVersionUID = 1L;

    public BasicUserVO() {
    }

    public BasicUserVO(final Long id) {
        setId(id);
    }
}

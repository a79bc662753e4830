package org.alnovel.model.users.users;

import org.alnovel.model.EntityVO;

/**
 * Value object of a user locator.
 */
public class UserLocatorVO extends EntityVO implements IUser {

    private static final long serialVersionUID = 1L;

    public UserLocatorVO() {
    }

    public UserLocatorVO(final Long id) {
        setId(id);
    }
}

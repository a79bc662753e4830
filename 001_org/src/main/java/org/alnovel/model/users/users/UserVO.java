package org.alnovel.model.users.users;

/**
 * Value object of a user.
 */
public class UserVO extends BasicUserVO {

    private static final long serialVersionUID = 1L;

    public UserVO() {
    }

    public UserVO(final Long id) {
        setId(id);
    }
}

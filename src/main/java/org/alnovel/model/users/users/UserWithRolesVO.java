package org.alnovel.model.users.users;

/**
 * Value object of a user with roles.
 */
public class UserWithRolesVO extends UserVO {

    private static final long serialVersionUID = 1L;

    public UserWithRolesVO() {
    }

    public UserWithRolesVO(final Long id) {
        setId(id);
    }
}

package org.alnovel.model.users.users;

/**
 * Value object of a user with fields.
 */
public class UserWithFieldsVO extends UserVO {

    private static final long serialVersionUID = 1L;

    public UserWithFieldsVO() {
    }

    public UserWithFieldsVO(final Long id) {
        setId(id);
    }
}

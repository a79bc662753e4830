package org.alnovel.model.users.users;

/**
 * Data transfer object of a user.
 */
public class UserDTO extends BasicUserDTO {

    private static final long serialVersionUID = 1L;
}

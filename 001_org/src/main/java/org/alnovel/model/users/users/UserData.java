package org.alnovel.model.users.users;

import org.alnovel.model.EntityData;

/**
 * Data for a user.
 */
public class UserData extends EntityData<UserDTO> {

    private static final long serialVersionUID = 1L;
}

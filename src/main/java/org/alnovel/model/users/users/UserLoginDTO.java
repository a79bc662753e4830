package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data transfer object of a user login.
 */
public class UserLoginDTO extends Bean {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Parameters for getting the data of a user.
 */
public class UserDataParams extends Bean {

    private static final long serialVersionUID = 1L;
}

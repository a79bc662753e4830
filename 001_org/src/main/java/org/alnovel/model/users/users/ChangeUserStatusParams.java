package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Parameters for a change user status.
 */
public class ChangeUserStatusParams extends Bean {

    private static final long serialVersionUID = 1L;
}

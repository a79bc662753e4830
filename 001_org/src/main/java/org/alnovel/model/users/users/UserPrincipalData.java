package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data for a user principal.
 */
public class UserPrincipalData extends Bean {

    private static final long serialVersionUID = 1L;
}

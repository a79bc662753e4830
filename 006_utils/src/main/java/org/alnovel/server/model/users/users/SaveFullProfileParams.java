package org.alnovel.server.model.users.users;

import org.alnovel.model.Bean;

/**
 * Parameters for saving the full profile of a user at once.
 */
public class SaveFullProfileParams extends Bean {

    private static final long serialVersionUID = 1L;
}

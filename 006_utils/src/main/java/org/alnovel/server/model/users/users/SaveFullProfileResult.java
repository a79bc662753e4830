package org.alnovel.server.model.users.users;

import org.alnovel.model.Bean;

/**
 * The result of saving the full profile of a user at once.
 */
public class SaveFullProfileResult extends Bean {

    private static final long serialVersionUID = 1L;
}

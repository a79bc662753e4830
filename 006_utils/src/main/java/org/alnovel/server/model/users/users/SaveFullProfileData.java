package org.alnovel.server.model.users.users;

import org.alnovel.model.Bean;

/**
 * The data for editing the full profile of a user at once.
 */
public class SaveFullProfileData extends Bean {

    private static final long serialVersionUID = 1L;
}

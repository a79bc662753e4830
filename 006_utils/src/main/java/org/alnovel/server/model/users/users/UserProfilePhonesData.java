package org.alnovel.server.model.users.users;

import org.alnovel.model.Bean;

/**
 * The phones part of the data for editing the full profile of a user.
 */
public class UserProfilePhonesData extends Bean {

    private static final long serialVersionUID = 1L;
}

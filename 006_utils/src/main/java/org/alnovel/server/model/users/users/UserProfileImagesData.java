package org.alnovel.server.model.users.users;

import org.alnovel.model.Bean;

/**
 * The images part of the data for editing the full profile of a user.
 */
public class UserProfileImagesData extends Bean {

    private static final long serialVersionUID = 1L;
}

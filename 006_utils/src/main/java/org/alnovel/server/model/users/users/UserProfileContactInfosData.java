package org.alnovel.server.model.users.users;

import org.alnovel.model.Bean;

/**
 * The additional contact information part of the data for editing the full profile of a user.
 */
public class UserProfileContactInfosData extends Bean {

    private static final long serialVersionUID = 1L;
}

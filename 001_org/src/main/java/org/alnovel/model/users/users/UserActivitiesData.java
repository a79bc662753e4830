package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data for a user activities.
 */
public class UserActivitiesData extends Bean {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data for a activities.
 */
public class ActivitiesData extends Bean {

    private static final long serialVersionUID = 1L;
}

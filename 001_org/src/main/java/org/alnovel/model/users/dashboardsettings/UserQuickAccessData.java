package org.alnovel.model.users.dashboardsettings;

import org.alnovel.model.Bean;

/**
 * Data for a user quick access.
 */
public class UserQuickAccessData extends Bean {

    private static final long serialVersionUID = 1L;
}

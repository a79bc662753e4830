package org.alnovel.model.users.dashboardsettings;

import org.alnovel.model.Bean;

/**
 * Data for a user dashboard actions.
 */
public class UserDashboardActionsData extends Bean {

    private static final long serialVersionUID = 1L;
}

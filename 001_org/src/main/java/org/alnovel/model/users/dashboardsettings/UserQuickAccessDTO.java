package org.alnovel.model.users.dashboardsettings;

import org.alnovel.model.Bean;

/**
 * Data transfer object of a user quick access.
 */
public class UserQuickAccessDTO extends Bean {

    private static final long serialVersionUID = 1L;
}

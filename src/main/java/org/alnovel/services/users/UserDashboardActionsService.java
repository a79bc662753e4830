/*
 * Declares reading, saving, reordering and restoring dashboard actions. None of its methods takes
 * a user locator.
 */
package org.alnovel.services.users;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.dashboard.DashboardAction;
import org.alnovel.model.users.dashboardsettings.UserDashboardActionsData;
import org.alnovel.services.Service;

/**
 * Service for the dashboard actions of users.
 */
public interface UserDashboardActionsService extends Service {

    UserDashboardActionsData getData() throws FrameworkException;

    void restoreDefaultDashboardActions();

    void save(List<DashboardAction> dashboardActions);

    /**
     * Kept apart from save, and only saveOrder and getData declare FrameworkException.
     */
    void saveOrder(List<DashboardAction> actions) throws FrameworkException;

}

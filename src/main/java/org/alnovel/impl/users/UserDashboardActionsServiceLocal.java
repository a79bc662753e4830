/*
 * Extends the public dashboard actions service with per-user listing of assigned and available
 * actions, both declaring FrameworkException, and removal of all of a user's actions.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.User;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.dashboard.DashboardAction;
import org.alnovel.services.users.UserDashboardActionsService;

/**
 * Local interface for {@link UserDashboardActionsService}.
 */
public interface UserDashboardActionsServiceLocal extends UserDashboardActionsService {

    List<DashboardAction> listAssigned(User user) throws FrameworkException;

    List<DashboardAction> listAvailable(User user) throws FrameworkException;

    void removeAll(User user);

}

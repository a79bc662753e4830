/*
 * Declares operations over connected users: counting them per role, disconnecting one, and search
 * data.
 */
package org.alnovel.services.users;

import java.util.Map;
import java.util.Set;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.users.ConnectedUserSearchData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.Service;

/**
 * Service for the currently connected users.
 */
public interface ConnectedUserService extends Service {

    /**
     * Counts connected users for each requested Role into a map keyed by role; the flag chooses
     * whether access restrictions apply.
     */
    Map<Role, Integer> countConnectedUsers(Set<Role> roles, boolean applyAccessRestrictions);

    /**
     * Disconnects the located user and returns an int.
     */
    int disconnect(UserLocatorVO vo) throws FrameworkException;

    ConnectedUserSearchData getSearchData() throws FrameworkException;

}

/*
 * Extends the public user group service with creating the first group history log entry for a
 * user.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroupLog;
import org.alnovel.services.users.UserGroupService;

/**
 * Local interface for {@link UserGroupService}.
 */
public interface UserGroupServiceLocal extends UserGroupService {

    UserGroupLog createInitialGroupHistoryLog(User user);

}

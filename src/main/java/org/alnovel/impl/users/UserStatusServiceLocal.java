/*
 * Extends the public user status service with status logging, the statuses that can be managed or
 * offered as a next status, search statuses, and setting the initial status when an email is
 * validated.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.services.users.UserStatusService;

/**
 * Local interface for {@link UserStatusService}.
 */
public interface UserStatusServiceLocal extends UserStatusService {

    void createStatusLog(BasicUser user);

    List<UserStatus> getManagedStatuses();

    List<UserStatus> getPossibleNewStatuses(BasicUser user);

    /**
     * When ignorePermissions is true the caller asks for statuses without regard to the current
     * permissions.
     */
    List<UserStatus> getStatusesForUserSearch(boolean ignorePermissions);

    void setInitialStatusOnEmailValidation(BasicUser user);

}

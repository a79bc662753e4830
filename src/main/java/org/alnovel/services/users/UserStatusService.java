/*
 * Declares status changes: getData returns ChangeUserStatusData for a user locator and
 * changeStatus applies ChangeUserStatusParams, and both declare FrameworkException.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.users.ChangeUserStatusData;
import org.alnovel.model.users.users.ChangeUserStatusParams;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.Service;

/**
 * Service for the status of users.
 */
public interface UserStatusService extends Service {

    void changeStatus(ChangeUserStatusParams params) throws FrameworkException;

    ChangeUserStatusData getData(UserLocatorVO locator) throws FrameworkException;

}

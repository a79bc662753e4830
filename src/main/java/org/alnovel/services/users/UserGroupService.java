/*
 * Declares group changes: getChangeGroupData returns data for a user locator, changeGroup applies
 * a ChangeGroupDTO, and existsInGroupHistoryLog checks a group id against the history log.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.groups.ChangeGroupDTO;
import org.alnovel.model.users.groups.ChangeGroupData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.Service;

/**
 * Service for changing the group of users.
 */
public interface UserGroupService extends Service {

    Long changeGroup(ChangeGroupDTO data) throws FrameworkException;

    boolean existsInGroupHistoryLog(Long groupId) throws FrameworkException;

    ChangeGroupData getChangeGroupData(UserLocatorVO locator) throws FrameworkException;

}

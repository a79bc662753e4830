/*
 * Guards each group operation on users by checking a permission of the logged user before handing
 * the call to the local service. The two calls about one user first resolve that user, from the
 * DTO's user reference or from a locator, so the check runs over that user. The history-log query
 * checks the view permission alone. A failed check throws before the local service is reached.
 */
package org.alnovel.security.users;

import org.alnovel.entities.users.User;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.users.UserGroupServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.groups.ChangeGroupDTO;
import org.alnovel.model.users.groups.ChangeGroupData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.UserGroupService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security layer for UserGroupService. Viewing the group of a user needs the permission to view
 * user groups over that user, and changing it the permission to manage them.
 */
@Security
public class UserGroupServiceSecurity extends BaseServiceSecurity implements UserGroupService {

    /**
     * Local service that does the work once a check has passed; this class adds only the checks.
     */
    @Autowired
    private UserGroupServiceLocal userGroupService;

    @Override
    public Long changeGroup(final ChangeGroupDTO data) throws FrameworkException {
        // The DTO holds only a reference to the user, so it is converted to the entity for the
        // permission check to run over it.
        final User user = conversionHandler.convert(User.class, data.getUser());
        permission(user).user(Permission.USER_GROUP_MANAGE).check();
        return userGroupService.changeGroup(data);
    }

    @Override
    public boolean existsInGroupHistoryLog(final Long groupId) throws FrameworkException {
        permission(Permission.USER_GROUP_VIEW).check();
        return userGroupService.existsInGroupHistoryLog(groupId);
    }

    @Override
    public ChangeGroupData getChangeGroupData(final UserLocatorVO locator) throws FrameworkException {
        final User user = userLocatorHandler.locate(locator).getUser();
        // Must stay before the delegate call so no change data is read for a user the caller may
        // not view.
        permission(user).user(Permission.USER_GROUP_VIEW).check();
        return userGroupService.getChangeGroupData(locator);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return null;
    }

}

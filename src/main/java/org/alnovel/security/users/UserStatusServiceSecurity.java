/*
 * Puts permission checks in front of a local user status service, so status changes and reads of
 * status data go through the checks first and are passed on only after them. Operators are judged
 * by operator management rights, and other users by the rights tied to each status involved. Only
 * the checks are added here; the work itself is done by the local service.
 */
package org.alnovel.security.users;

import java.util.EnumSet;
import java.util.Set;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.users.UserStatusServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.users.users.ChangeUserStatusData;
import org.alnovel.model.users.users.ChangeUserStatusParams;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.UserStatusService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class UserStatusServiceSecurity extends BaseServiceSecurity implements UserStatusService {

    @Autowired
    private UserStatusServiceLocal userStatusService;
    @Autowired
    private OperatorServiceSecurity operatorServiceSecurity;

    @Override
    public void changeStatus(final ChangeUserStatusParams params) throws FrameworkException {
        final BasicUser user = conversionHandler.convert(BasicUser.class, params.getUser());
        if (user instanceof Operator) {
            // Operators skip the per-status checks below; being able to manage the owning user's
            // operators is the only rule applied.
            if (!operatorServiceSecurity.canManageOperators(user.getUser())) {
                throw new PermissionDeniedException();
            }
        } else {
            // Both the current and the requested status are checked, so a user moving from BLOCKED
            // to DISABLED needs both BLOCKED_USERS_MANAGE and DISABLED_USERS_MANAGE.
            final Set<UserStatus> toCheck = EnumSet.of(user.getStatus());
            final UserStatus newStatus = params.getStatus();
            // A null new status leaves only the current status to check.
            if (newStatus != null) {
                toCheck.add(newStatus);
            }
            // ACTIVE needs no permission, so a change from ACTIVE to ACTIVE leaves an empty set
            // and runs no check.
            toCheck.remove(UserStatus.ACTIVE);
            for (final UserStatus status : toCheck) {
                switch (status) {
                    case BLOCKED:
                        permission(user).user(Permission.BLOCKED_USERS_MANAGE).check();
                        break;
                    case DISABLED:
                        permission(user).user(Permission.DISABLED_USERS_MANAGE).check();
                        break;
                    case REMOVED:
                        permission(user).user(Permission.REMOVED_USERS_MANAGE).check();
                        break;
                    case PURGED:
                        permission(user).user(Permission.PURGED_USERS_MANAGE).check();
                        break;
                    // Any other status adds no check.
                    default:
                }
            }
        }
        // Reached only once the checks above have run for the user's kind.
        userStatusService.changeStatus(params);
    }

    @Override
    public ChangeUserStatusData getData(final UserLocatorVO locator) throws FrameworkException {
        final BasicUser user = userLocatorHandler.locate(locator).getBasicUser();
        if (user instanceof Operator) {
            permission(user).my(Permission.MY_OPERATORS_MANAGE_OPERATORS).user(Permission.USER_OPERATORS_MANAGE).check();
        } else {
            permission(user).user(Permission.BLOCKED_USERS_MANAGE, Permission.DISABLED_USERS_VIEW,
                    Permission.REMOVED_USERS_VIEW).check();
        }
        return userStatusService.getData(locator);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // No entity check is given for this service.
        return null;
    }

}

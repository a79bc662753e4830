/*
 * Grants access when the session holds one given permission, checked through the base class's
 * hasPermission. The constructor rejects a null permission and, when asked, any permission tied to
 * user access.
 */
package org.alnovel.impl.access;

import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionUserAccess;

public class GeneralPermissionCheckImpl extends BasePermissionCheckImpl {

    private final Permission permission;

    public GeneralPermissionCheckImpl(final boolean allowGuest, final boolean rejectUserPermissions,
            final AuthHandler authHelper, final SessionData sessionData,
            final Permission permission) {
        super(allowGuest, authHelper, sessionData);
        if (permission == null) {
            throw new IllegalArgumentException("Null permission passed to a general permission check");
        }
        // With rejectUserPermissions set, only permissions whose user access is NONE are accepted;
        // otherwise any non-null permission passes.
        if (rejectUserPermissions && permission.getUserAccess() != PermissionUserAccess.NONE) {
            throw new IllegalArgumentException("Attempted to use a permission related to user in a general permission check");
        }
        this.permission = permission;
    }

    @Override
    public boolean granted() {
        return hasPermission(permission);
    }
}

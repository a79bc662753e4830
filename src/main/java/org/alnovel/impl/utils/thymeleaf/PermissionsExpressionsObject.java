package org.alnovel.impl.utils.thymeleaf;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.model.access.Permission;
import org.alnovel.utils.StringHelper;
import org.springframework.stereotype.Component;

/**
 * Used as 'permissions' expression object, for checking if the current session has specified permissions.
 */
@Component
public class PermissionsExpressionsObject implements ThymeleafExpressionObject {

    @Override
    public String getName() {
        return "permissions";
    }

    /**
     * Checks if the current session has the given permission. Throws {@link IllegalArgumentException} if the name is
     * blank or doesn't denote a permission.
     */
    public boolean has(final String permissionName) {
        if (StringHelper.isBlank(permissionName)) {
            throw new IllegalArgumentException("Permission name must be not null/empty");
        }
        // The name is lowercased and case-transformed with '_' before the enum lookup, so the
        // template need not spell the constant exactly.
        String name = StringHelper.transformCase(permissionName.toLowerCase(), true, '_');
        try {
            Permission permission = Permission.valueOf(name);
            return getSesssionData().hasPermission(permission);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Invalid permission name: " + name);
        }
    }

    private SessionData getSesssionData() {
        return InvocationContext.getSessionData();
    }

}

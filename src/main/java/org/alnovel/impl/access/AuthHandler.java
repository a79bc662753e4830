package org.alnovel.impl.access;

import java.util.Arrays;
import java.util.Collection;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.users.UserRelationship;

/**
 * Answers permission and user relationship questions for the current session.
 */
public interface AuthHandler {

    UserRelationship getRelationship(BasicUser asker, BasicUser target);

    /**
     * Returns the values the current session holds for the given permission, or null when the
     * permission is not restricted to values.
     */
    Collection<?> getRequiredValues(Permission permission);

    /**
     * Returns whether the current session has the given permission, holding every given value.
     */
    default boolean hasValue(final Permission permission, final Object... values) {
        final PermissionCheck check = permissionOptionalValue(permission);
        if (values != null && values.length > 0) {
            check.values(Arrays.asList(values));
        }
        return check.granted();
    }

    boolean isAdminOf(User admin, BasicUser user);

    boolean isBrokerOf(BasicUser broker, BasicUser user);

    boolean manages(BasicUser manager, BasicUser managed);

    UserPermissionCheck permission(BasicUser source);

    PermissionCheck permission(Permission permission);

    UserPermissionCheck permissionOptionalValue(BasicUser source);

    PermissionCheck permissionOptionalValue(Permission permission);

    boolean relatesTo(BasicUser asker, BasicUser target);

    boolean requiresValues(Permission permission);

}

package org.alnovel.impl.access;

import java.util.Collection;
import java.util.function.BooleanSupplier;

import org.alnovel.model.access.Permission;

/**
 * A permission check over a user: 'my' permissions apply when the user is the logged one, 'user'
 * permissions apply over other users.
 */
public interface UserPermissionCheck extends PermissionCheck {

    UserPermissionCheck my(BooleanSupplier permissionSupplier);

    UserPermissionCheck my(Permission... permissions);

    UserPermissionCheck user(Permission... permissions);

    @Override
    UserPermissionCheck value(Object value);

    @Override
    UserPermissionCheck values(Collection<?> values);

}

package org.alnovel.security.users;

import org.alnovel.entities.users.User;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.model.access.Permission;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.ProductsUserService;

/**
 * Security layer for ProductsUserService, the products assigned to individual users.
 */
@Security
public class ProductsUserServiceSecurity extends BaseServiceSecurity implements ProductsUserService {

    /**
     * The active products of a user can be viewed by whom manages the user with the permission to
     * view the active configuration and products of users. Removed users have none.
     */
    public boolean canViewActiveProducts(final User user) {
        return !user.isRemoved() && permission(user).user(Permission.USERS_ACTIVE_CONFIGURATION_AND_PRODUCTS).granted();
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return null;
    }

}

/*
 * Supplies the hooks that BasePropertyResolver.resolve needs to merge the authorization role
 * relationships of administrator products into one set of flags per authorization role. Each
 * relationship is keyed by its role. A flag is set for that role when its boolean property is true
 * on any relationship found across the given products. For example, one product granting view and
 * another granting manage on the same role give both flags.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.AdminProductAuthorizationRole;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QAdminProductAuthorizationRole;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-role flags from an administrator product's authorization role relationships, keyed by the authorization role.
 */
public class AdminProductAuthorizationRolesResolver extends BasePropertyResolver<AuthorizationRole, AdminProductAuthorizationRole> {

    private final static QAdminProductAuthorizationRole $ = QAdminProductAuthorizationRole.adminProductAuthorizationRole;

    @Override
    protected AuthorizationRole getKey(final AdminProductAuthorizationRole relationship) {
        return relationship.getAuthorizationRole();
    }

    @Override
    protected Path<AuthorizationRole> getKeyPath() {
        return $.authorizationRole();
    }

    @Override
    protected Collection<AdminProductAuthorizationRole> getRelationships(final Product product) {
        if (product instanceof AdminProduct) {
            return ((AdminProduct) product).getAuthorizationRoles();
        }
        // Returns null, not an empty collection; resolve skips the product when it gets null.
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        // Adds the manage and view flags to the given set of boolean paths.
        CollectionHelper.addAll(paths, $.manage, $.view);
    }

}

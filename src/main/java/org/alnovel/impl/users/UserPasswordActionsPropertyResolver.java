/*
 * Supplies the hooks of BasePropertyResolver for password actions. Relationships come from
 * UserManagementProduct's user password actions, each keyed by its password type. The flags read
 * from each relationship are change, enable, reset and unblock.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QUserProductPasswordAction;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.entities.users.UserProductPasswordAction;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-password type flags from a user management product's password actions over managed users, keyed by the password type.
 */
public class UserPasswordActionsPropertyResolver extends BasePropertyResolver<PasswordType, UserProductPasswordAction> {

    /**
     * A shared static query root, referenced by both getKeyPath and initPaths.
     */
    private final static QUserProductPasswordAction $ = QUserProductPasswordAction.userProductPasswordAction;

    @Override
    protected PasswordType getKey(final UserProductPasswordAction relationship) {
        return relationship.getPasswordType();
    }

    @Override
    protected Path<PasswordType> getKeyPath() {
        // The key is reached through _super, because the password type path is declared on the
        // superclass of the query type.
        return $._super.passwordType();
    }

    @Override
    protected Collection<UserProductPasswordAction> getRelationships(final Product product) {
        if (product instanceof UserManagementProduct) {
            return ((UserManagementProduct) product).getUserPasswordActions();
        }
        // Any product that is not a UserManagementProduct gives null instead of an empty
        // collection.
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        // Exactly these four flags are collected; a flag not added here is not read.
        CollectionHelper.addAll(paths, $.change, $.enable, $.reset, $.unblock);
    }

}

/*
 * Supplies the hooks of BasePropertyResolver for the actions that products allow on the own
 * passwords. Each MyProductPasswordAction row is keyed by its PasswordType, and the
 * atRegistration, change, enable, reset and unblock flags are listed as paths.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.users.MyProductPasswordAction;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QMyProductPasswordAction;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-password type flags from the products' actions over the own passwords, keyed by the password type.
 */
public class ProductPasswordActionsPropertyResolver extends BasePropertyResolver<PasswordType, MyProductPasswordAction> {

    private final static QMyProductPasswordAction $ = QMyProductPasswordAction.myProductPasswordAction;

    @Override
    protected PasswordType getKey(final MyProductPasswordAction relationship) {
        return relationship.getPasswordType();
    }

    @Override
    protected Path<PasswordType> getKeyPath() {
        // The key path reaches the password type through the parent query type, matching getKey.
        return $._super.passwordType();
    }

    @Override
    protected Collection<MyProductPasswordAction> getRelationships(final Product product) {
        // Every product kind contributes its password action rows, with no type check.
        return product.getPasswordActions();
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, $.atRegistration, $.change, $.enable, $.reset, $.unblock);
    }

}

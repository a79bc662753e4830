/*
 * Turns a user management product's token type relationships into flag sets keyed by
 * TokenPrincipalType, for use by BasePropertyResolver. getRelationships reads them only from
 * UserManagementProduct instances and returns null for any other product. Each relationship is
 * keyed by its token type, read both from the entity and from the matching query path. Nine action
 * flags are kept for each key.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductUserTokenType;
import org.alnovel.entities.users.QProductUserTokenType;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-token type flags from a user management product's token type relationships over managed users, keyed by the token principal type.
 */
public class ProductUserTokenTypePropertyResolver extends BasePropertyResolver<TokenPrincipalType, ProductUserTokenType> {

    /**
     * Shared Querydsl query type that supplies both the key path and the flag paths.
     */
    private final static QProductUserTokenType $ = QProductUserTokenType.productUserTokenType;

    @Override
    protected TokenPrincipalType getKey(final ProductUserTokenType relationship) {
        return relationship.getTokenType();
    }

    @Override
    protected Path<TokenPrincipalType> getKeyPath() {
        // The token type path sits on the parent query type, reached through _super, and already
        // fits Path<TokenPrincipalType>, so no as(...) narrowing is needed.
        return $._super.tokenType();
    }

    @Override
    protected Collection<ProductUserTokenType> getRelationships(final Product product) {
        if (product instanceof UserManagementProduct) {
            return ((UserManagementProduct) product).getUserTokenTypes();
        }
        // Null rather than an empty collection when the product cannot manage users.
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        // All nine flags come from the same query type as the key, added in this order.
        CollectionHelper.addAll(paths, $.activate, $.block, $.cancel, $.changeDates, $.create, $.initialize, $.personalize, $.unblock, $.view);
    }

}

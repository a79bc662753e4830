/*
 * Supplies the hooks of BasePropertyResolver for the own token type settings. Each
 * ProductMyTokenType row of a member product is keyed by its TokenPrincipalType. The activate,
 * block, cancel, enable, personalize and unblock flags are listed as paths.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductMyTokenType;
import org.alnovel.entities.users.QProductMyTokenType;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-token type flags from a member product's own token type relationships, keyed by the token principal type.
 */
public class ProductMyTokenTypePropertyResolver extends BasePropertyResolver<TokenPrincipalType, ProductMyTokenType> {

    private final static QProductMyTokenType $ = QProductMyTokenType.productMyTokenType;

    @Override
    protected TokenPrincipalType getKey(final ProductMyTokenType relationship) {
        return relationship.getTokenType();
    }

    @Override
    protected Path<TokenPrincipalType> getKeyPath() {
        // The key path reaches the token type through the parent query type, matching what getKey
        // returns.
        return $._super.tokenType();
    }

    @Override
    protected Collection<ProductMyTokenType> getRelationships(final Product product) {
        // Only member products hold token type settings; any other product gives null rather than
        // an empty collection.
        if (product instanceof MemberProduct) {
            return ((MemberProduct) product).getMyTokenTypes();
        }
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, $.activate, $.block, $.cancel, $.enable, $.personalize, $.unblock);
    }

}

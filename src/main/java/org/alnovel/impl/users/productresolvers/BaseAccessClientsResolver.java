package org.alnovel.impl.users.productresolvers;

import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.users.ProductAccessClient;
import org.alnovel.entities.users.QProductAccessClient;
import org.alnovel.impl.users.BasePropertyResolver;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-access client type flags from an access client relationship of the products, keyed by
 * the access client principal type.
 *
 * @param <R> The relationship type
 */
public abstract class BaseAccessClientsResolver<R extends ProductAccessClient> extends BasePropertyResolver<AccessClientPrincipalType, R> {

    private final QProductAccessClient path;

    public BaseAccessClientsResolver(final QProductAccessClient path) {
        this.path = path;
    }

    @Override
    protected AccessClientPrincipalType getKey(final R relationship) {
        return relationship.getAccessClientType();
    }

    @Override
    protected Path<AccessClientPrincipalType> getKeyPath() {
        return path.accessClientType();
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, path.view, path.activate, path.block, path.unblock, path.unassign, path.manage);
    }

}

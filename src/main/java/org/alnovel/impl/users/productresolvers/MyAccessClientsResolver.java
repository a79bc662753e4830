/*
 * Builds, per access client type, the flags that the user's products grant on their own access
 * clients. It reuses the base resolver's key and flag paths and adds the enable flag.
 */
package org.alnovel.impl.users.productresolvers;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductMyAccessClient;
import org.alnovel.entities.users.QProductMyAccessClient;

/**
 * Builds per-access client type flags from the products' settings for the own access clients.
 */
public class MyAccessClientsResolver extends BaseAccessClientsResolver<ProductMyAccessClient> {

    public MyAccessClientsResolver() {
        // The _super path points the inherited key and flag paths at the common access client
        // properties of this relationship.
        super(QProductMyAccessClient.productMyAccessClient._super);
    }

    @Override
    protected Collection<ProductMyAccessClient> getRelationships(final Product product) {
        return product.getMyAccessClients();
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        super.initPaths(paths);
        // The base paths don't include enable, so it is added after them.
        paths.add(QProductMyAccessClient.productMyAccessClient.enable);
    }
}

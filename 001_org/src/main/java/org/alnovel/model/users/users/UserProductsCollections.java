package org.alnovel.model.users.users;

import org.alnovel.model.users.products.ProductsCollections;

/**
 * Model class for user products collections.
 */
public class UserProductsCollections extends ProductsCollections {

    private static final long serialVersionUID = 1L;
}

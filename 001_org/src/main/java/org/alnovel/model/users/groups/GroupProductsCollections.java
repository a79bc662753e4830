package org.alnovel.model.users.groups;

import org.alnovel.model.users.products.ProductsCollections;

/**
 * Model class for group products collections.
 */
public class GroupProductsCollections extends ProductsCollections {

    private static final long serialVersionUID = 1L;
}

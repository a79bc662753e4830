package org.alnovel.model.users.products;

import org.alnovel.model.Bean;

/**
 * Model class for products collections.
 */
public class ProductsCollections extends Bean {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.products;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for searching product.
 */
public class ProductQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;
}

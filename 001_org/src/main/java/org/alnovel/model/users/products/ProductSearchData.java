package org.alnovel.model.users.products;

import org.alnovel.model.Bean;

/**
 * Data for searching product.
 */
public class ProductSearchData extends Bean {

    private static final long serialVersionUID = 1L;
}

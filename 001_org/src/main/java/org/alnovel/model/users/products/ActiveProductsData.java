package org.alnovel.model.users.products;

import org.alnovel.model.Bean;

/**
 * Data for a active products.
 */
public class ActiveProductsData extends Bean {

    private static final long serialVersionUID = 1L;
}

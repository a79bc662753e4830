package org.alnovel.model.users.products;

/**
 * Data for a active user products.
 */
public class ActiveUserProductsData extends ActiveProductsData {

    private static final long serialVersionUID = 1L;
}

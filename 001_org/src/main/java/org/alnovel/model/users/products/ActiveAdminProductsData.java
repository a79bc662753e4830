package org.alnovel.model.users.products;

/**
 * Data for a active admin products.
 */
public class ActiveAdminProductsData extends ActiveProductsData {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.products;

/**
 * Data for a admin product.
 */
public class AdminProductData extends UserManagementProductData {

    private static final long serialVersionUID = 1L;
}

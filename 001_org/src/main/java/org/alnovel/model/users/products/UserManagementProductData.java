package org.alnovel.model.users.products;

/**
 * Data for a user management product.
 */
public class UserManagementProductData extends ProductData {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.products;

/**
 * Data transfer object of a user management product.
 */
public class UserManagementProductDTO extends ProductDTO {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.products;

/**
 * Data transfer object of a admin product.
 */
public class AdminProductDTO extends UserManagementProductDTO {

    private static final long serialVersionUID = 1L;
}

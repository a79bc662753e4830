package org.alnovel.model.users.products;

/**
 * Data for a broker product.
 */
public class BrokerProductData extends UserManagementProductData {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.users.products;

/**
 * Data transfer object of a broker product.
 */
public class BrokerProductDTO extends UserManagementProductDTO implements IMemberOrBrokerProductDTO {

    private static final long serialVersionUID = 1L;
}

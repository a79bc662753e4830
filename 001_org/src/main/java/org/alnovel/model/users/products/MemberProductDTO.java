package org.alnovel.model.users.products;

/**
 * Data transfer object of a member product.
 */
public class MemberProductDTO extends ProductDTO implements IMemberOrBrokerProductDTO {

    private static final long serialVersionUID = 1L;
}

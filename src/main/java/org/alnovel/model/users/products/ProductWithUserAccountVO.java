package org.alnovel.model.users.products;

/**
 * Value object of a product with user account.
 */
public class ProductWithUserAccountVO extends ProductVO {

    private static final long serialVersionUID = 1L;

    public ProductWithUserAccountVO() {
    }

    public ProductWithUserAccountVO(final Long id) {
        setId(id);
    }
}

package org.alnovel.model.users.products;

/**
 * Data for a member product.
 */
public class MemberProductData extends ProductData {

    private static final long serialVersionUID = 1L;
}

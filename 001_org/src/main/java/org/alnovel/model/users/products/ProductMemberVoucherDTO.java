package org.alnovel.model.users.products;

/**
 * Data transfer object of a product member voucher.
 */
public class ProductMemberVoucherDTO extends ProductUserVoucherDTO {

    private static final long serialVersionUID = 1L;
}

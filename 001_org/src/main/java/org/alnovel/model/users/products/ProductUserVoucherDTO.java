package org.alnovel.model.users.products;

/**
 * Data transfer object of a product user voucher.
 */
public class ProductUserVoucherDTO extends ProductVoucherDTO {

    private static final long serialVersionUID = 1L;
}

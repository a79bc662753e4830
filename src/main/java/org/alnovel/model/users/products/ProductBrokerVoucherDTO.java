package org.alnovel.model.users.products;

/**
 * Data transfer object of a product broker voucher.
 */
public class ProductBrokerVoucherDTO extends ProductUserVoucherDTO {

    private static final long serialVersionUID = 1L;
}

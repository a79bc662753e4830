package org.alnovel.model.users.products;

/**
 * Data transfer object of a product admin voucher.
 */
public class ProductAdminVoucherDTO extends ProductVoucherDTO {

    private static final long serialVersionUID = 1L;
}

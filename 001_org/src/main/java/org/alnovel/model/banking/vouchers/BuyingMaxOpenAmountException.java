package org.alnovel.model.banking.vouchers;

/**
 * Thrown on buying max open amount.
 */
public class BuyingMaxOpenAmountException extends VoucherBuyingException {

    private static final long serialVersionUID = 1L;

}

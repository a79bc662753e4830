package org.alnovel.model.banking.vouchers;

/**
 * Thrown on buying not allowed for user.
 */
public class BuyingNotAllowedForUserException extends VoucherBuyingException {

    private static final long serialVersionUID = 1L;

}

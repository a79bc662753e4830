package org.alnovel.model.banking.vouchers;

/**
 * Thrown when the user is not allowed to buy vouchers of the type.
 */
public class BuyingNotAllowedForUserException extends VoucherBuyingException {

    private static final long serialVersionUID = 1L;
}

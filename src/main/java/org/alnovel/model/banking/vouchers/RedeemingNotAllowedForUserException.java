package org.alnovel.model.banking.vouchers;

/**
 * Thrown when the user is not allowed to redeem the voucher.
 */
public class RedeemingNotAllowedForUserException extends VoucherRedeemingException {

    private static final long serialVersionUID = 1L;
}

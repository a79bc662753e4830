package org.alnovel.model.banking.vouchers;

/**
 * Thrown when the user was blocked from redeeming vouchers after too many failed attempts.
 */
public class RedeemingUserBlockedException extends VoucherRedeemingException {

    private static final long serialVersionUID = 1L;
}

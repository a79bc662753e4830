package org.alnovel.model.banking.vouchers;

/**
 * Thrown on redeeming not allowed for user.
 */
public class RedeemingNotAllowedForUserException extends VoucherRedeemingException {

    private static final long serialVersionUID = 1L;

}

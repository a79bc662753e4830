package org.alnovel.model.banking.vouchers;

/**
 * Thrown on redeeming not allowed today.
 */
public class RedeemingNotAllowedTodayException extends VoucherRedeemingException {

    private static final long serialVersionUID = 1L;

}

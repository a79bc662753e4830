package org.alnovel.model.banking.vouchers;

/**
 * Thrown on redeeming not allowed yet.
 */
public class RedeemingNotAllowedYetException extends VoucherRedeemingException {

    private static final long serialVersionUID = 1L;

}

package org.alnovel.model.banking.vouchers;

/**
 * Thrown on redeeming user blocked.
 */
public class RedeemingUserBlockedException extends VoucherRedeemingException {

    private static final long serialVersionUID = 1L;

}

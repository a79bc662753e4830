package org.alnovel.model.banking.vouchers;

/**
 * Thrown on redeeming not allowed for voucher.
 */
public class RedeemingNotAllowedForVoucherException extends VoucherRedeemingException {

    private static final long serialVersionUID = 1L;

}

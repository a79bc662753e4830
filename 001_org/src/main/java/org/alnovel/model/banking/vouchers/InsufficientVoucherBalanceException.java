package org.alnovel.model.banking.vouchers;

/**
 * Thrown on insufficient voucher balance.
 */
public class InsufficientVoucherBalanceException extends VoucherRedeemingException {

    private static final long serialVersionUID = 1L;

}

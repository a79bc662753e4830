package org.alnovel.model.banking.vouchers;

/**
 * Thrown on top up not allowed for voucher.
 */
public class TopUpNotAllowedForVoucherException extends VoucherTopUpException {

    private static final long serialVersionUID = 1L;

}

package org.alnovel.model.banking.vouchers;

/**
 * Thrown on voucher activation expired.
 */
public class VoucherActivationExpiredException extends VoucherTopUpException {

    private static final long serialVersionUID = 1L;

}

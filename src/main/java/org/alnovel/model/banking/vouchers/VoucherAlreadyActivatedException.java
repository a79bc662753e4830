package org.alnovel.model.banking.vouchers;

/**
 * Thrown when activating a voucher which was already activated.
 */
public class VoucherAlreadyActivatedException extends VoucherTopUpException {

    private static final long serialVersionUID = 1L;
}

package org.alnovel.model.banking.vouchers;

/**
 * Thrown on voucher already activated.
 */
public class VoucherAlreadyActivatedException extends VoucherTopUpException {

    private static final long serialVersionUID = 1L;

}

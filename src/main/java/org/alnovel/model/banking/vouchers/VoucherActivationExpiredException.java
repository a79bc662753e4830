package org.alnovel.model.banking.vouchers;

import org.alnovel.utils.DateTime;

/**
 * Thrown when the time to activate the voucher has expired.
 */
public class VoucherActivationExpiredException extends VoucherTopUpException {

    private static final long serialVersionUID = 1L;

    private DateTime expirationDate;

    public VoucherActivationExpiredException(final DateTime expirationDate) {
        this.expirationDate = expirationDate;
    }

    public DateTime getExpirationDate() {
        return expirationDate;
    }
}

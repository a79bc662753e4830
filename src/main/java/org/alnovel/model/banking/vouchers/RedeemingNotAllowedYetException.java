package org.alnovel.model.banking.vouchers;

import org.alnovel.utils.DateTime;

/**
 * Thrown when the voucher cannot be redeemed before a given date.
 */
public class RedeemingNotAllowedYetException extends VoucherRedeemingException {

    private static final long serialVersionUID = 1L;

    private DateTime redeemAfterDate;

    public RedeemingNotAllowedYetException(final DateTime redeemAfterDate) {
        this.redeemAfterDate = redeemAfterDate;
    }

    public DateTime getRedeemAfterDate() {
        return redeemAfterDate;
    }
}

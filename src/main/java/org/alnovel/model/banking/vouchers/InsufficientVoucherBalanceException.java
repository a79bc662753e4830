package org.alnovel.model.banking.vouchers;

import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Thrown when the amount to redeem is above the voucher balance.
 */
public class InsufficientVoucherBalanceException extends VoucherRedeemingException {

    private static final long serialVersionUID = 1L;

    private CurrencyAmountDTO voucherBalance;

    public InsufficientVoucherBalanceException(final CurrencyAmountDTO voucherBalance) {
        this.voucherBalance = voucherBalance;
    }

    public CurrencyAmountDTO getVoucherBalance() {
        return voucherBalance;
    }
}

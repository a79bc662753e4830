package org.alnovel.model.banking.vouchers;

import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.utils.DateTime;

/**
 * Thrown when the user already bought the maximum amount of vouchers allowed for the period.
 */
public class BuyingMaxAmountReachedForPeriodException extends VoucherBuyingException {

    private static final long serialVersionUID = 1L;

    private CurrencyAmountDTO remainingAmount;
    private DateTime dateAllowedAgain;

    public BuyingMaxAmountReachedForPeriodException(final CurrencyAmountDTO remainingAmount, final DateTime dateAllowedAgain) {
        this.remainingAmount = remainingAmount;
        this.dateAllowedAgain = dateAllowedAgain;
    }

    public DateTime getDateAllowedAgain() {
        return dateAllowedAgain;
    }

    public CurrencyAmountDTO getRemainingAmount() {
        return remainingAmount;
    }
}

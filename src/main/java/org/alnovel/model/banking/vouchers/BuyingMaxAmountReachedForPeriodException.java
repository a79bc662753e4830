/*
 * Signals that a buying limit for a period was reached, carrying the amount still left to buy and
 * the date when buying is allowed again.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.utils.DateTime;

/**
 * Thrown when the user already bought the maximum amount of vouchers allowed for the period.
 */
public class BuyingMaxAmountReachedForPeriodException extends VoucherBuyingException {

    private static final long serialVersionUID = 1L;

    private CurrencyAmountDTO amountLeftForBuying;
    private DateTime dateAllowedAgain;

    /**
     * Stores both values as given; either may be null, and no message is built from them here.
     */
    public BuyingMaxAmountReachedForPeriodException(final CurrencyAmountDTO amountLeftForBuying, final DateTime dateAllowedAgain) {
        this.amountLeftForBuying = amountLeftForBuying;
        this.dateAllowedAgain = dateAllowedAgain;
    }

    public DateTime getDateAllowedAgain() {
        return dateAllowedAgain;
    }

    public CurrencyAmountDTO getAmountLeftForBuying() {
        return amountLeftForBuying;
    }
}

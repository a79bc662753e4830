package org.alnovel.model.banking;

import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Thrown when a payment would exceed the maximum amount per month of its payment type.
 */
public class MaxAmountPerMonthExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

    private CurrencyAmountDTO maxAmount;

    public MaxAmountPerMonthExceededException(final CurrencyAmountDTO maxAmount) {
        this.maxAmount = maxAmount;
    }

    public CurrencyAmountDTO getMaxAmount() {
        return maxAmount;
    }
}

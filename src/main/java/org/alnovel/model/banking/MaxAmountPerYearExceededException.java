package org.alnovel.model.banking;

import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Thrown when a payment would exceed the maximum amount per year of its payment type.
 */
public class MaxAmountPerYearExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

    private CurrencyAmountDTO maxAmount;

    public MaxAmountPerYearExceededException(final CurrencyAmountDTO maxAmount) {
        this.maxAmount = maxAmount;
    }

    public CurrencyAmountDTO getMaxAmount() {
        return maxAmount;
    }
}

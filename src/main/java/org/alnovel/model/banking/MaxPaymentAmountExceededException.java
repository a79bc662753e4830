package org.alnovel.model.banking;

import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Thrown when the amount of a payment is above the maximum amount of a single payment.
 */
public class MaxPaymentAmountExceededException extends TransferException {

    private static final long serialVersionUID = 1L;

    private CurrencyAmountDTO maxAmount;

    public MaxPaymentAmountExceededException(final CurrencyAmountDTO maxAmount) {
        this.maxAmount = maxAmount;
    }

    public CurrencyAmountDTO getMaxAmount() {
        return maxAmount;
    }
}

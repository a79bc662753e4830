package org.alnovel.model.banking.vouchers;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Thrown when creating vouchers would make the total open amount of vouchers exceed the maximum
 * allowed.
 */
public class MaxTotalOpenAmountException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private CurrencyAmountDTO currentOpenAmount;
    private CurrencyAmountDTO maxOpenAmount;

    public MaxTotalOpenAmountException(final CurrencyAmountDTO currentOpenAmount, final CurrencyAmountDTO maxOpenAmount) {
        this.currentOpenAmount = currentOpenAmount;
        this.maxOpenAmount = maxOpenAmount;
    }

    public CurrencyAmountDTO getCurrentOpenAmount() {
        return currentOpenAmount;
    }

    public CurrencyAmountDTO getMaxOpenAmount() {
        return maxOpenAmount;
    }
}

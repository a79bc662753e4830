package org.alnovel.model.banking.vouchers;

import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Thrown when buying would make the open amount of vouchers bought by the user exceed the maximum
 * allowed.
 */
public class BuyingMaxOpenAmountException extends VoucherBuyingException {

    private static final long serialVersionUID = 1L;

    private CurrencyAmountDTO currentOpenAmount;
    private CurrencyAmountDTO maxOpenAmount;

    public BuyingMaxOpenAmountException(final CurrencyAmountDTO currentOpenAmount, final CurrencyAmountDTO maxOpenAmount) {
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

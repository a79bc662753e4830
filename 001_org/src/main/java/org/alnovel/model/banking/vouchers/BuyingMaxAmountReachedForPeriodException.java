package org.alnovel.model.banking.vouchers;

/**
 * Thrown on buying max amount reached for period.
 */
public class BuyingMaxAmountReachedForPeriodException extends VoucherBuyingException {

    private static final long serialVersionUID = 1L;

}

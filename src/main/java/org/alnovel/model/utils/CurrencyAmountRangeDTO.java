/*
 * Adds to the inherited decimal min and max range the currency that both ends are in, so the range
 * can be used as an ICurrencyAmountRange.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * A range of amounts in a currency.
 */
public class CurrencyAmountRangeDTO extends DecimalRangeDTO implements ICurrencyAmountRange {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyVO, CurrencyAmountRangeDTO> CURRENCY = new Property<>(CurrencyAmountRangeDTO.class, "currency", CurrencyVO.class);

    /**
     * Only the currency is stored here; the range ends come from the inherited min and max fields.
     */
    private CurrencyVO currency;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }
}

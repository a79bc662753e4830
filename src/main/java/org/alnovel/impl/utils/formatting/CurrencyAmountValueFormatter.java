/*
 * Passes a value to the FormatterImpl's currency-amount formatting when it is an ICurrencyAmount,
 * using one shared stateless instance.
 */
package org.alnovel.impl.utils.formatting;

import org.alnovel.model.utils.ICurrencyAmount;

public class CurrencyAmountValueFormatter implements ValueFormatter {

    private static final CurrencyAmountValueFormatter INSTANCE = new CurrencyAmountValueFormatter();

    public static CurrencyAmountValueFormatter instance() {
        return INSTANCE;
    }

    private CurrencyAmountValueFormatter() {
    }

    @Override
    public String format(final Object options, final Object value, final FormatterImpl impl) {
        // Any other value, null included, is not coerced: impl.format is then called with null
        // instead of the original value.
        ICurrencyAmount currencyAmount = null;
        if (value instanceof ICurrencyAmount) {
            currencyAmount = (ICurrencyAmount) value;
        }
        return impl.format(currencyAmount);
    }

}

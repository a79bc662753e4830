package org.alnovel.entities.banking;

import java.math.BigDecimal;

import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.utils.BigDecimalHelper;

/**
 * Interface for entities that provide a currency reference
 */
public interface HasCurrency {

    /**
     * @return The entity's {@link Currency}
     */
    Currency getCurrency();

    /**
     * Round an amount to the precision of this currency.
     */
    default BigDecimal round(BigDecimal amount) {
        Currency currency = getCurrency();
        // With no currency the amount comes back unrounded, so it may carry more decimals than any
        // currency precision.
        if (currency == null) {
            return amount;
        } else {
            // With precision 2, for example, 10.456 becomes a 2-decimal amount.
            return BigDecimalHelper.round(amount, currency.getPrecision());
        }
    }

    /**
     * Same as {@link CurrencyAmount#of(Currency, BigDecimal)}, but automatically resolves the {@link Currency}
     */
    default CurrencyAmount withCurrency(BigDecimal amount) {
        return CurrencyAmount.of(getCurrency(), amount);
    }
}

package org.alnovel.entities.banking;

import java.math.BigDecimal;

import org.alnovel.entities.utils.CurrencyAmount;

/**
 * Interface for entities that provide an amount in a currency
 */
public interface HasCurrencyAmount extends HasCurrency {

    /**
     * @return The amount, in the entity's currency
     */
    BigDecimal getAmount();

    /**
     * Returns the amount together with its currency, or null when either is missing
     */
    default CurrencyAmount getCurrencyAmount() {
        return CurrencyAmount.of(getCurrency(), getAmount());
    }
}

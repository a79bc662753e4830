package org.alnovel.model.utils;

import java.math.BigDecimal;

/**
 * An amount in a currency.
 */
public interface ICurrencyAmount {

    BigDecimal getAmount();

    /**
     * The currency, of the type of the implementation: the entity for entities, the VO for model
     * objects
     */
    <C> C getCurrency();
}

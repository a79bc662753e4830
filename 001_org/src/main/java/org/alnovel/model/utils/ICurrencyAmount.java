package org.alnovel.model.utils;

import java.math.BigDecimal;

/**
 * An amount in a currency.
 */
public interface ICurrencyAmount {

    BigDecimal getAmount();
}

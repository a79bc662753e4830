package org.alnovel.model.banking.rates;

import java.math.BigDecimal;

/**
 * Something which shows the A-rate and D-rate of a balance or amount.
 */
public interface HasRates {

    BigDecimal getARate();

    BigDecimal getDRate();

    void setARate(BigDecimal aRate);

    void setDRate(BigDecimal dRate);

}

package org.alnovel.entities.utils;

import java.math.BigDecimal;

/**
 * The rates of an account, which also keep the correction applied to the rated balance
 */
public interface RatedAccountEntity extends RatedEntity {

    BigDecimal getRateBalanceCorrection();

    void setRateBalanceCorrection(BigDecimal rateBalanceCorrection);
}

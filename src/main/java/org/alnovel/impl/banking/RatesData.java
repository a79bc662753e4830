/*
 * Holds the rates of one account at one date in plain mutable fields. It implements both HasRates
 * and RatedAccountEntity, so the same object can be passed to code written for either one.
 * FromRatesData extends it and copies all seven fields in its copying constructor.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.entities.utils.RatedAccountEntity;
import org.alnovel.model.banking.rates.HasRates;

/**
 * The rates of an account at a given date: the raw values (emission and expiration dates), the
 * rates calculated from them, and the balance figures used by the rate calculations.
 */
public class RatesData implements HasRates, RatedAccountEntity {

    private Date date;
    /**
     * Every field starts null and no setter checks its argument, so a partly filled instance is
     * possible. Callers must set whatever they later read.
     */
    private BigDecimal aRate;
    private BigDecimal dRate;
    private Date emissionDate;
    private Date expirationDate;
    /**
     * The rateBalanceCorrection accessors override interface methods, so code that sees the object
     * only through an interface can still read and write it.
     */
    private BigDecimal rateBalanceCorrection;
    private BigDecimal virtualRatedBalance;

    @Override
    public BigDecimal getARate() {
        return aRate;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public BigDecimal getDRate() {
        return dRate;
    }

    @Override
    public Date getEmissionDate() {
        return emissionDate;
    }

    @Override
    public Date getExpirationDate() {
        return expirationDate;
    }

    @Override
    public BigDecimal getRateBalanceCorrection() {
        return rateBalanceCorrection;
    }

    public BigDecimal getVirtualRatedBalance() {
        return virtualRatedBalance;
    }

    @Override
    public void setARate(final BigDecimal aRate) {
        this.aRate = aRate;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    @Override
    public void setDRate(final BigDecimal dRate) {
        this.dRate = dRate;
    }

    @Override
    public void setEmissionDate(final Date emissionDate) {
        this.emissionDate = emissionDate;
    }

    @Override
    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    @Override
    public void setRateBalanceCorrection(final BigDecimal rateBalanceCorrection) {
        this.rateBalanceCorrection = rateBalanceCorrection;
    }

    public void setVirtualRatedBalance(final BigDecimal virtualRatedBalance) {
        this.virtualRatedBalance = virtualRatedBalance;
    }

}

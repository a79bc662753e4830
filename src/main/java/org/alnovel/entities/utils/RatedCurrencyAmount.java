/*
 * Holds a currency amount from CurrencyAmount together with a conversion rate, the date it applies
 * to, and the rate in its source form T.
 */
package org.alnovel.entities.utils;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.entities.banking.Currency;

/**
 * Object with an amount and a rate for a currency
 */
public class RatedCurrencyAmount<T> extends CurrencyAmount {

    private Date date;
    private BigDecimal rate;
    private T rawRate;

    public RatedCurrencyAmount() {
    }

    /**
     * Sets only amount, rawRate and currency. rate and date stay null until their setters run,
     * since nothing here derives rate from rawRate.
     */
    public RatedCurrencyAmount(BigDecimal amount, T rawRate, Currency currency) {
        super();
        setAmount(amount);
        this.rawRate = rawRate;
        setCurrency(currency);
    }

    public Date getDate() {
        return date;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public T getRawRate() {
        return rawRate;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setRate(final BigDecimal rate) {
        this.rate = rate;
    }

    public void setRawRate(T rawRate) {
        this.rawRate = rawRate;
    }

}

/*
 * Holds one amount together with the currency it is in, usable as an ICurrencyAmount. It can be
 * built empty and filled through setters, or built in one step with both values.
 */
package org.alnovel.model.utils;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * An amount in a currency.
 */
public class CurrencyAmountDTO extends Bean implements ICurrencyAmount {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, CurrencyAmountDTO> AMOUNT = new Property<>(CurrencyAmountDTO.class, "amount", BigDecimal.class);
    public static final Property<CurrencyVO, CurrencyAmountDTO> CURRENCY = new Property<>(CurrencyAmountDTO.class, "currency", CurrencyVO.class);

    private BigDecimal amount;
    private CurrencyVO currency;

    public CurrencyAmountDTO() {
    }

    /**
     * Stores both arguments as given, including null; no scaling or rounding is applied, so
     * amounts of 10 and 10.00 keep their own scale.
     */
    public CurrencyAmountDTO(final BigDecimal amount, final CurrencyVO currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }
}

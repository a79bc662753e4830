/*
 * Embeddable range of optional minimum and maximum amounts sharing one lazily loaded currency.
 * Unlike CurrencyAmount, every constructor and setter here stores values as given, with no
 * rounding and no comparison of min against max. isEmpty counts a range as empty when it has no
 * currency or neither limit, so a range with limits but no currency is still empty.
 */
package org.alnovel.entities.utils;

import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.ProcessableForProxying;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.model.utils.ICurrencyAmountRange;
import org.alnovel.model.utils.IDecimalRange;

/**
 * Represents a decimal range with an associated currency, where both the lower and upper limits are optional
 */
@Embeddable
public class CurrencyAmountRange implements Cloneable, ICurrencyAmountRange, HasCurrency, ProcessableForProxying {

    static final long serialVersionUID = 4762132265944051924L;

    @Basic
    @Column(name = "min")
    @CurrencyScale
    private BigDecimal min;

    @Basic
    @Column(name = "max")
    @CurrencyScale
    private BigDecimal max;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "currency_id")
    private Currency currency;

    public CurrencyAmountRange() {
    }

    public CurrencyAmountRange(final Currency currency, final BigDecimal min, final BigDecimal max) {
        this.min = min;
        this.max = max;
        this.currency = currency;
    }

    /**
     * A null range leaves both limits null, which makes the result empty.
     */
    public CurrencyAmountRange(final Currency currency, final IDecimalRange range) {
        this.min = range == null ? null : range.getMin();
        this.max = range == null ? null : range.getMax();
        this.currency = currency;
    }

    @Override
    public CurrencyAmountRange clone() {
        // Object.clone makes a shallow copy, so the copy shares the same Currency object and
        // BigDecimal limits.
        try {
            return (CurrencyAmountRange) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public BigDecimal getMax() {
        return max;
    }

    @Override
    public BigDecimal getMin() {
        return min;
    }

    /**
     * For example, a range with its currency set and only a max of 100 is not empty.
     */
    public boolean isEmpty() {
        return this.getCurrency() == null || (this.getMin() == null && this.getMax() == null);
    }

    public void setCurrency(final Currency currency) {
        this.currency = currency;
    }

    public void setMax(final BigDecimal max) {
        this.max = max;
    }

    public void setMin(final BigDecimal min) {
        this.min = min;
    }

}

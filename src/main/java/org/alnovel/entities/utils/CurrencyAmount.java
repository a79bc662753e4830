/*
 * Embeddable value that pairs a lazily loaded Currency with an amount kept rounded to that
 * currency's precision. Rounding lives in setAmount and runs only while a currency is set, and
 * setCurrency re-runs setAmount, so whichever of the two is set last, the stored amount ends up
 * rounded. COMPARATOR orders by currency and then by amount, and equals and hashCode use the same
 * two fields.
 */
package org.alnovel.entities.utils;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.ProcessableForProxying;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrencyAmount;
import org.alnovel.model.utils.ICurrencyAmount;
import org.alnovel.utils.BigDecimalHelper;

/**
 * Representation of a currency and amount pair.
 * @see        #COMPARATOR
 */
@Embeddable
public class CurrencyAmount implements ICurrencyAmount, HasCurrencyAmount, ProcessableForProxying, Comparable<CurrencyAmount>, Cloneable {
    /**
     * Null currencies and null amounts sort after non-null ones, so an instance with a currency
     * but no amount follows every amount in that currency.
     */
    public static final Comparator<CurrencyAmount> COMPARATOR = Comparator.comparing(
        CurrencyAmount::getCurrency,
        Comparator.nullsLast(Comparator.<Currency>naturalOrder())
    ).thenComparing(Comparator.comparing(CurrencyAmount::getAmount, Comparator.nullsLast(Comparator.<BigDecimal>naturalOrder())));

    static final long serialVersionUID = -3157454544826476379L;

    /**
     * Returns null instead of a half-filled instance when either argument is missing.
     */
    public static CurrencyAmount of(Currency currency, BigDecimal amount) {
        if (currency == null || amount == null) {
            return null;
        }
        return new CurrencyAmount(currency, amount);
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "currency_id")
    private Currency currency;

    @Basic
    @Column(name = "amount")
    @CurrencyScale
    private BigDecimal amount;

    public CurrencyAmount() {
    }

    /**
     * Currency is set first, so setAmount already sees the precision and rounds on entry.
     */
    public CurrencyAmount(Currency currency, BigDecimal amount) {
        this.setCurrency(currency);
        this.setAmount(amount);
    }

    /**
     * Builds through the constructor, so the absolute value is rounded again; a null amount stays
     * null.
     */
    public CurrencyAmount abs() {
        return new CurrencyAmount(this.getCurrency(), this.getAmount() == null ? null : this.getAmount().abs());
    }

    @Override
    public int compareTo(CurrencyAmount other) {
        // A null argument makes this instance compare as smaller, placing non-null instances
        // before null ones.
        if (other == null) {
            return -1;
        } else {
            return COMPARATOR.compare(this, other);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        CurrencyAmount other = (CurrencyAmount) o;
        return Objects.equals(this.getCurrency(), other.getCurrency()) &&
                Objects.equals(this.getAmount(), other.getAmount());
    }

    @Override
    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public CurrencyAmount getCurrencyAmount() {
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getCurrency(), this.getAmount());
    }

    /**
     * With no currency the amount is stored unrounded; it is rounded later once setCurrency runs.
     */
    public void setAmount(BigDecimal amount) {
        if (this.getCurrency() != null) {
            amount = BigDecimalHelper.round(amount, this.getCurrency().getPrecision());
        }
        this.amount = amount;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
        // Re-apply the amount so it is rounded to the new currency's precision
        if (this.getAmount() != null) {
            this.setAmount(this.getAmount());
        }
    }
}

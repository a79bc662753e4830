/*
 * Holds a summary of amounts as four values that callers set independently: a count, a sum, an
 * average and the currency they are in. Nothing here derives one value from another, so whoever
 * fills the object must keep the average consistent with the sum and count.
 */
package org.alnovel.model.utils;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * A summary of amounts: their count, sum and average, in a currency.
 */
public class AmountSummaryVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs this class with a property name equal to a field below and that field's
     * value type.
     */
    public static final Property<Integer, AmountSummaryVO> COUNT = new Property<>(AmountSummaryVO.class, "count", Integer.class);
    public static final Property<BigDecimal, AmountSummaryVO> SUM = new Property<>(AmountSummaryVO.class, "sum", BigDecimal.class);
    public static final Property<BigDecimal, AmountSummaryVO> AVERAGE = new Property<>(AmountSummaryVO.class, "average", BigDecimal.class);
    public static final Property<CurrencyVO, AmountSummaryVO> CURRENCY = new Property<>(AmountSummaryVO.class, "currency", CurrencyVO.class);

    /**
     * Boxed, so a summary that was never filled reads as null rather than zero.
     */
    private Integer count;
    private BigDecimal sum;
    private BigDecimal average;
    private CurrencyVO currency;

    public BigDecimal getAverage() {
        return average;
    }

    public Integer getCount() {
        return count;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public BigDecimal getSum() {
        return sum;
    }

    public void setAverage(final BigDecimal average) {
        this.average = average;
    }

    public void setCount(final Integer count) {
        this.count = count;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setSum(final BigDecimal sum) {
        this.sum = sum;
    }
}

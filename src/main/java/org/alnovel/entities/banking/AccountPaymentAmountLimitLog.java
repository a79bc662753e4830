/*
 * Persists per-account overrides of payment amount limits in account_payment_limit_logs, one
 * nullable currency-scaled column per limit, with the shared log fields inherited from the base
 * limit log. Each limit has a getter, a setter and an isXxxFromProduct check that is true exactly
 * when the stored value is null. Callers test that flag to decide whether to read the value here
 * or fall back to another source.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.alnovel.entities.CurrencyScale;

/**
 * Amount based account limit log. If a null value is stored in a limit, then
 * the corresponding value from the product should be used
 */
@Entity
@Table(name = "account_payment_limit_logs")
public class AccountPaymentAmountLimitLog extends BaseAccountLimitLog {

    static final long serialVersionUID = -1942354410128719790L;

    /**
     * This overall cap has no period attached. The four fields below cover day, week, month and
     * year windows, and each of the five may be null independently of the others.
     */
    @Column(name = "max_limit")
    @CurrencyScale
    private BigDecimal maxLimit;

    @Column(name = "max_per_day_limit")
    @CurrencyScale
    private BigDecimal maxPerDayLimit;

    @Column(name = "max_per_week_limit")
    @CurrencyScale
    private BigDecimal maxPerWeekLimit;

    @Column(name = "max_per_month_limit")
    @CurrencyScale
    private BigDecimal maxPerMonthLimit;

    @Column(name = "max_per_year_limit")
    @CurrencyScale
    private BigDecimal maxPerYearLimit;

    public BigDecimal getMaxLimit() {
        return maxLimit;
    }

    public BigDecimal getMaxPerDayLimit() {
        return maxPerDayLimit;
    }

    public BigDecimal getMaxPerMonthLimit() {
        return maxPerMonthLimit;
    }

    public BigDecimal getMaxPerWeekLimit() {
        return maxPerWeekLimit;
    }

    public BigDecimal getMaxPerYearLimit() {
        return maxPerYearLimit;
    }

    /**
     * Only null means no override; a stored zero is still an explicit value and makes this return
     * false.
     */
    public boolean isMaxLimitFromProduct() {
        return maxLimit == null;
    }

    public boolean isMaxPerDayLimitFromProduct() {
        return maxPerDayLimit == null;
    }

    public boolean isMaxPerMonthLimitFromProduct() {
        return maxPerMonthLimit == null;
    }

    public boolean isMaxPerWeekLimitFromProduct() {
        return maxPerWeekLimit == null;
    }

    public boolean isMaxPerYearLimitFromProduct() {
        return maxPerYearLimit == null;
    }

    /**
     * Passing null clears the override and flips the matching FromProduct check back to true.
     */
    public void setMaxLimit(final BigDecimal maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setMaxPerDayLimit(final BigDecimal maxPerDayLimit) {
        this.maxPerDayLimit = maxPerDayLimit;
    }

    public void setMaxPerMonthLimit(final BigDecimal maxPerMonthLimit) {
        this.maxPerMonthLimit = maxPerMonthLimit;
    }

    public void setMaxPerWeekLimit(final BigDecimal maxPerWeekLimit) {
        this.maxPerWeekLimit = maxPerWeekLimit;
    }

    public void setMaxPerYearLimit(final BigDecimal maxPerYearLimit) {
        this.maxPerYearLimit = maxPerYearLimit;
    }
}

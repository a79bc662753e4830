/*
 * Carries one account's payment amount caps as plain mutable state: an overall maximum plus
 * per-day, per-week, per-month and per-year maxima, each paired with a FromProduct flag. Values
 * flow in through setters and out through getters with no checks, conversions or links between
 * fields, so any rule tying a limit to its flag has to be kept by callers. Each field also has a
 * public static Property constant that names it by string and value type.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.Property;

/**
 * Data transfer object for account payment amount limit.
 */
public class AccountPaymentAmountLimitDTO extends BaseAccountLimitDTO {

    /**
     * Java serialization reads this as the class version; changing it makes streams written under
     * the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs this class with a field name string and that field's value type; the
     * string has to be kept in step by hand with the private field of the same name, since nothing
     * ties them together at compile time.
     */
    public static final Property<BigDecimal, AccountPaymentAmountLimitDTO> MAX_LIMIT = new Property<>(AccountPaymentAmountLimitDTO.class, "maxLimit", BigDecimal.class);
    public static final Property<BigDecimal, AccountPaymentAmountLimitDTO> MAX_PER_DAY_LIMIT = new Property<>(AccountPaymentAmountLimitDTO.class, "maxPerDayLimit", BigDecimal.class);
    public static final Property<BigDecimal, AccountPaymentAmountLimitDTO> MAX_PER_MONTH_LIMIT = new Property<>(AccountPaymentAmountLimitDTO.class, "maxPerMonthLimit", BigDecimal.class);
    public static final Property<BigDecimal, AccountPaymentAmountLimitDTO> MAX_PER_WEEK_LIMIT = new Property<>(AccountPaymentAmountLimitDTO.class, "maxPerWeekLimit", BigDecimal.class);
    public static final Property<BigDecimal, AccountPaymentAmountLimitDTO> MAX_PER_YEAR_LIMIT = new Property<>(AccountPaymentAmountLimitDTO.class, "maxPerYearLimit", BigDecimal.class);
    /**
     * The flag constants declare Boolean.class while the fields below are primitive boolean, so a
     * flag read through its getter is never null.
     */
    public static final Property<Boolean, AccountPaymentAmountLimitDTO> MAX_LIMIT_FROM_PRODUCT = new Property<>(AccountPaymentAmountLimitDTO.class, "maxLimitFromProduct", Boolean.class);
    public static final Property<Boolean, AccountPaymentAmountLimitDTO> MAX_PER_DAY_LIMIT_FROM_PRODUCT = new Property<>(AccountPaymentAmountLimitDTO.class, "maxPerDayLimitFromProduct", Boolean.class);
    public static final Property<Boolean, AccountPaymentAmountLimitDTO> MAX_PER_MONTH_LIMIT_FROM_PRODUCT = new Property<>(AccountPaymentAmountLimitDTO.class, "maxPerMonthLimitFromProduct", Boolean.class);
    public static final Property<Boolean, AccountPaymentAmountLimitDTO> MAX_PER_WEEK_LIMIT_FROM_PRODUCT = new Property<>(AccountPaymentAmountLimitDTO.class, "maxPerWeekLimitFromProduct", Boolean.class);
    public static final Property<Boolean, AccountPaymentAmountLimitDTO> MAX_PER_YEAR_LIMIT_FROM_PRODUCT = new Property<>(AccountPaymentAmountLimitDTO.class, "maxPerYearLimitFromProduct", Boolean.class);

    /**
     * Limits start as null, and setters accept null or any BigDecimal, including zero or negative
     * values; nothing here checks that, say, the daily cap is no larger than the monthly one.
     */
    private BigDecimal maxLimit;
    private BigDecimal maxPerDayLimit;
    private BigDecimal maxPerMonthLimit;
    private BigDecimal maxPerWeekLimit;
    private BigDecimal maxPerYearLimit;
    /**
     * Each flag is independent of its amount: setting maxPerDayLimit leaves
     * maxPerDayLimitFromProduct unchanged, and every flag is false on a new instance.
     */
    private boolean maxLimitFromProduct;
    private boolean maxPerDayLimitFromProduct;
    private boolean maxPerMonthLimitFromProduct;
    private boolean maxPerWeekLimitFromProduct;
    private boolean maxPerYearLimitFromProduct;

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

    public boolean isMaxLimitFromProduct() {
        return maxLimitFromProduct;
    }

    public boolean isMaxPerDayLimitFromProduct() {
        return maxPerDayLimitFromProduct;
    }

    public boolean isMaxPerMonthLimitFromProduct() {
        return maxPerMonthLimitFromProduct;
    }

    public boolean isMaxPerWeekLimitFromProduct() {
        return maxPerWeekLimitFromProduct;
    }

    public boolean isMaxPerYearLimitFromProduct() {
        return maxPerYearLimitFromProduct;
    }

    /**
     * Setters store the reference as given; BigDecimal is immutable, so sharing it with the caller
     * cannot change the stored limit later.
     */
    public void setMaxLimit(final BigDecimal maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setMaxLimitFromProduct(final boolean maxLimitFromProduct) {
        this.maxLimitFromProduct = maxLimitFromProduct;
    }

    public void setMaxPerDayLimit(final BigDecimal maxPerDayLimit) {
        this.maxPerDayLimit = maxPerDayLimit;
    }

    public void setMaxPerDayLimitFromProduct(final boolean maxPerDayLimitFromProduct) {
        this.maxPerDayLimitFromProduct = maxPerDayLimitFromProduct;
    }

    public void setMaxPerMonthLimit(final BigDecimal maxPerMonthLimit) {
        this.maxPerMonthLimit = maxPerMonthLimit;
    }

    public void setMaxPerMonthLimitFromProduct(final boolean maxPerMonthLimitFromProduct) {
        this.maxPerMonthLimitFromProduct = maxPerMonthLimitFromProduct;
    }

    public void setMaxPerWeekLimit(final BigDecimal maxPerWeekLimit) {
        this.maxPerWeekLimit = maxPerWeekLimit;
    }

    public void setMaxPerWeekLimitFromProduct(final boolean maxPerWeekLimitFromProduct) {
        this.maxPerWeekLimitFromProduct = maxPerWeekLimitFromProduct;
    }

    public void setMaxPerYearLimit(final BigDecimal maxPerYearLimit) {
        this.maxPerYearLimit = maxPerYearLimit;
    }

    public void setMaxPerYearLimitFromProduct(final boolean maxPerYearLimitFromProduct) {
        this.maxPerYearLimitFromProduct = maxPerYearLimitFromProduct;
    }
}

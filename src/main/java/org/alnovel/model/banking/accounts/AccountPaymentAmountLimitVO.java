/*
 * Holds the same five payment amount caps and matching FromProduct flags as the DTO beside it,
 * plus the account they apply to, given with its currency. All state is set and read through plain
 * accessors that do no validation, so a caller can fill the account and limits in any order.
 * Unlike the DTO it extends Bean directly, and the account field is its only link to another model
 * type.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Value object for account payment amount limit.
 */
public class AccountPaymentAmountLimitVO extends Bean {

    /**
     * Class version for Java serialization; keep it unchanged unless old serialized forms are
     * meant to be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Property constants name each field by string together with its value type; the flag
     * constants use Boolean.class even though the fields are primitive.
     */
    public static final Property<Boolean, AccountPaymentAmountLimitVO> MAX_LIMIT_FROM_PRODUCT = new Property<>(AccountPaymentAmountLimitVO.class, "maxLimitFromProduct", Boolean.class);
    public static final Property<Boolean, AccountPaymentAmountLimitVO> MAX_PER_DAY_LIMIT_FROM_PRODUCT = new Property<>(AccountPaymentAmountLimitVO.class, "maxPerDayLimitFromProduct", Boolean.class);
    public static final Property<Boolean, AccountPaymentAmountLimitVO> MAX_PER_MONTH_LIMIT_FROM_PRODUCT = new Property<>(AccountPaymentAmountLimitVO.class, "maxPerMonthLimitFromProduct", Boolean.class);
    public static final Property<Boolean, AccountPaymentAmountLimitVO> MAX_PER_WEEK_LIMIT_FROM_PRODUCT = new Property<>(AccountPaymentAmountLimitVO.class, "maxPerWeekLimitFromProduct", Boolean.class);
    public static final Property<Boolean, AccountPaymentAmountLimitVO> MAX_PER_YEAR_LIMIT_FROM_PRODUCT = new Property<>(AccountPaymentAmountLimitVO.class, "maxPerYearLimitFromProduct", Boolean.class);
    /**
     * The account property is typed AccountWithCurrencyVO, so the limit amounts come with a
     * currency reference rather than as bare numbers.
     */
    public static final Property<AccountWithCurrencyVO, AccountPaymentAmountLimitVO> ACCOUNT = new Property<>(AccountPaymentAmountLimitVO.class, "account", AccountWithCurrencyVO.class);
    public static final Property<BigDecimal, AccountPaymentAmountLimitVO> MAX_LIMIT = new Property<>(AccountPaymentAmountLimitVO.class, "maxLimit", BigDecimal.class);
    public static final Property<BigDecimal, AccountPaymentAmountLimitVO> MAX_PER_DAY_LIMIT = new Property<>(AccountPaymentAmountLimitVO.class, "maxPerDayLimit", BigDecimal.class);
    public static final Property<BigDecimal, AccountPaymentAmountLimitVO> MAX_PER_MONTH_LIMIT = new Property<>(AccountPaymentAmountLimitVO.class, "maxPerMonthLimit", BigDecimal.class);
    public static final Property<BigDecimal, AccountPaymentAmountLimitVO> MAX_PER_WEEK_LIMIT = new Property<>(AccountPaymentAmountLimitVO.class, "maxPerWeekLimit", BigDecimal.class);
    public static final Property<BigDecimal, AccountPaymentAmountLimitVO> MAX_PER_YEAR_LIMIT = new Property<>(AccountPaymentAmountLimitVO.class, "maxPerYearLimit", BigDecimal.class);

    /**
     * Flags default to false and, being primitive, can never be null, so a caller cannot tell a
     * flag that was never set from one set to false.
     */
    private boolean maxLimitFromProduct;
    private boolean maxPerDayLimitFromProduct;
    private boolean maxPerMonthLimitFromProduct;
    private boolean maxPerWeekLimitFromProduct;
    private boolean maxPerYearLimitFromProduct;
    /**
     * Null until setAccount is called; no constructor fills it, so getAccount on a fresh instance
     * returns null.
     */
    private AccountWithCurrencyVO account;
    /**
     * Amounts default to null and accept any BigDecimal; for example, a daily cap of 100 with a
     * weekly cap of 50 is stored exactly as given.
     */
    private BigDecimal maxLimit;
    private BigDecimal maxPerDayLimit;
    private BigDecimal maxPerMonthLimit;
    private BigDecimal maxPerWeekLimit;
    private BigDecimal maxPerYearLimit;

    public AccountWithCurrencyVO getAccount() {
        return account;
    }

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
     * Stores the reference itself, so later changes made through the caller's
     * AccountWithCurrencyVO, such as setCurrency, show through getAccount.
     */
    public void setAccount(final AccountWithCurrencyVO account) {
        this.account = account;
    }

    /**
     * BigDecimal values are immutable, so holding the caller's reference is enough to keep the
     * stored limit stable.
     */
    public void setMaxLimit(final BigDecimal maxLimit) {
        this.maxLimit = maxLimit;
    }

    /**
     * Changing a flag never touches the matching amount field; keeping the two consistent is left
     * to callers.
     */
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

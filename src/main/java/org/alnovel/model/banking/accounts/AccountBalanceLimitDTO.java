/*
 * Balance limit data for one currency, added on top of BaseAccountLimitDTO: a credit limit and an
 * upper credit limit, each paired with a boolean flag. AccountBalanceLimitVO holds the same four
 * limit values but links them to an account instead of a currency.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Data transfer object for account balance limit.
 */
public class AccountBalanceLimitDTO extends BaseAccountLimitDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The five name strings match the five fields below, so keep each pair equal when renaming a
     * field.
     */
    public static final Property<BigDecimal, AccountBalanceLimitDTO> CREDIT_LIMIT = new Property<>(AccountBalanceLimitDTO.class, "creditLimit", BigDecimal.class);
    public static final Property<BigDecimal, AccountBalanceLimitDTO> UPPER_CREDIT_LIMIT = new Property<>(AccountBalanceLimitDTO.class, "upperCreditLimit", BigDecimal.class);
    public static final Property<CurrencyVO, AccountBalanceLimitDTO> CURRENCY = new Property<>(AccountBalanceLimitDTO.class, "currency", CurrencyVO.class);
    public static final Property<Boolean, AccountBalanceLimitDTO> CREDIT_LIMIT_FROM_PRODUCT = new Property<>(AccountBalanceLimitDTO.class, "creditLimitFromProduct", Boolean.class);
    public static final Property<Boolean, AccountBalanceLimitDTO> UPPER_CREDIT_LIMIT_FROM_PRODUCT = new Property<>(AccountBalanceLimitDTO.class, "upperCreditLimitFromProduct", Boolean.class);

    /**
     * BigDecimal limits may be null when unset. BigDecimal.equals also compares scale, so 100 and
     * 100.00 are unequal under equals but equal under compareTo.
     */
    private BigDecimal creditLimit;
    private BigDecimal upperCreditLimit;
    private CurrencyVO currency;
    /**
     * The primitive flags start as false, so a new instance reports false for both until a setter
     * changes them.
     */
    private boolean creditLimitFromProduct;
    private boolean upperCreditLimitFromProduct;

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public BigDecimal getUpperCreditLimit() {
        return upperCreditLimit;
    }

    public boolean isCreditLimitFromProduct() {
        return creditLimitFromProduct;
    }

    public boolean isUpperCreditLimitFromProduct() {
        return upperCreditLimitFromProduct;
    }

    /**
     * No check ties the credit limit to the upper limit; any pair of values, including null, is
     * stored.
     */
    public void setCreditLimit(final BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setCreditLimitFromProduct(final boolean creditLimitFromProduct) {
        this.creditLimitFromProduct = creditLimitFromProduct;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setUpperCreditLimit(final BigDecimal upperCreditLimit) {
        this.upperCreditLimit = upperCreditLimit;
    }

    public void setUpperCreditLimitFromProduct(final boolean upperCreditLimitFromProduct) {
        this.upperCreditLimitFromProduct = upperCreditLimitFromProduct;
    }
}

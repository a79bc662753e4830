/*
 * Balance limits of one account: the account with its currency, a credit limit and an upper credit
 * limit, each with a boolean flag. It holds the same limit values as AccountBalanceLimitDTO, which
 * keeps a currency instead of an account.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Value object for account balance limit.
 */
public class AccountBalanceLimitVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * This is an AccountWithCurrencyVO rather than a plain AccountVO, as in
     * AccountBalanceHistoryVO.
     */
    public static final Property<AccountWithCurrencyVO, AccountBalanceLimitVO> ACCOUNT = new Property<>(AccountBalanceLimitVO.class, "account", AccountWithCurrencyVO.class);
    public static final Property<BigDecimal, AccountBalanceLimitVO> CREDIT_LIMIT = new Property<>(AccountBalanceLimitVO.class, "creditLimit", BigDecimal.class);
    public static final Property<Boolean, AccountBalanceLimitVO> CREDIT_LIMIT_FROM_PRODUCT = new Property<>(AccountBalanceLimitVO.class, "creditLimitFromProduct", Boolean.class);
    public static final Property<BigDecimal, AccountBalanceLimitVO> UPPER_CREDIT_LIMIT = new Property<>(AccountBalanceLimitVO.class, "upperCreditLimit", BigDecimal.class);
    public static final Property<Boolean, AccountBalanceLimitVO> UPPER_CREDIT_LIMIT_FROM_PRODUCT = new Property<>(AccountBalanceLimitVO.class, "upperCreditLimitFromProduct", Boolean.class);

    private AccountWithCurrencyVO account;
    private BigDecimal creditLimit;
    /**
     * Each BigDecimal limit is declared next to its boolean flag. The flags are primitive and read
     * false until set, while the limits read null until set.
     */
    private boolean creditLimitFromProduct;
    private BigDecimal upperCreditLimit;
    private boolean upperCreditLimitFromProduct;

    public AccountWithCurrencyVO getAccount() {
        return account;
    }

    public BigDecimal getCreditLimit() {
        return creditLimit;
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

    public void setAccount(final AccountWithCurrencyVO account) {
        this.account = account;
    }

    /**
     * Any value is accepted here, including null or a negative amount, and no comparison with the
     * upper limit is made.
     */
    public void setCreditLimit(final BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setCreditLimitFromProduct(final boolean creditLimitFromProduct) {
        this.creditLimitFromProduct = creditLimitFromProduct;
    }

    /**
     * The upper limit is stored independently of the credit limit, so a pair where the upper limit
     * is the smaller value can still be held.
     */
    public void setUpperCreditLimit(final BigDecimal upperCreditLimit) {
        this.upperCreditLimit = upperCreditLimit;
    }

    public void setUpperCreditLimitFromProduct(final boolean upperCreditLimitFromProduct) {
        this.upperCreditLimitFromProduct = upperCreditLimitFromProduct;
    }
}

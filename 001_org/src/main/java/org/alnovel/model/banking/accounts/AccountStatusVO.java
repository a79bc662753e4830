package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Value object for account status.
 */
public class AccountStatusVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Long, AccountStatusVO> ACCOUNT_ID = new Property<>(AccountStatusVO.class, "accountId", Long.class);
    public static final Property<BigDecimal, AccountStatusVO> AVAILABLE_BALANCE = new Property<>(AccountStatusVO.class, "availableBalance", BigDecimal.class);
    public static final Property<BigDecimal, AccountStatusVO> BALANCE = new Property<>(AccountStatusVO.class, "balance", BigDecimal.class);
    public static final Property<BigDecimal, AccountStatusVO> CREDIT_LIMIT = new Property<>(AccountStatusVO.class, "creditLimit", BigDecimal.class);
    public static final Property<BigDecimal, AccountStatusVO> UPPER_CREDIT_LIMIT = new Property<>(AccountStatusVO.class, "upperCreditLimit", BigDecimal.class);

    private Long accountId;
    private BigDecimal availableBalance;
    private BigDecimal balance;
    private BigDecimal creditLimit;
    private BigDecimal upperCreditLimit;

    public Long getAccountId() {
        return accountId;
    }

    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public BigDecimal getUpperCreditLimit() {
        return upperCreditLimit;
    }

    public void setAccountId(final Long accountId) {
        this.accountId = accountId;
    }

    public void setAvailableBalance(final BigDecimal availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setBalance(final BigDecimal balance) {
        this.balance = balance;
    }

    public void setCreditLimit(final BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setUpperCreditLimit(final BigDecimal upperCreditLimit) {
        this.upperCreditLimit = upperCreditLimit;
    }
}

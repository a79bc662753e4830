/*
 * Carries one account's figures: balance, available balance, reserved amount, two credit limits,
 * two rate values, a rate balance correction, a virtual rated balance and a negativeSince
 * timestamp. The account is referred to only by its Long id, not by an AccountVO. All fields are
 * nullable and are set and read through plain accessors that compute nothing.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.rates.HasRates;
import org.alnovel.utils.DateTime;

/**
 * Value object for account status.
 */
public class AccountStatusVO extends Bean implements HasRates {

    /**
     * Class version for Java serialization; changing it stops previously serialized status objects
     * from loading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Property constants give each field name as a string with its type; dRate and aRate keep a
     * lowercase first letter in both the string and the field.
     */
    public static final Property<BigDecimal, AccountStatusVO> VIRTUAL_RATED_BALANCE = new Property<>(AccountStatusVO.class, "virtualRatedBalance", BigDecimal.class);
    public static final Property<BigDecimal, AccountStatusVO> RESERVED_AMOUNT = new Property<>(AccountStatusVO.class, "reservedAmount", BigDecimal.class);
    public static final Property<BigDecimal, AccountStatusVO> RATE_BALANCE_CORRECTION = new Property<>(AccountStatusVO.class, "rateBalanceCorrection", BigDecimal.class);
    public static final Property<DateTime, AccountStatusVO> NEGATIVE_SINCE = new Property<>(AccountStatusVO.class, "negativeSince", DateTime.class);
    public static final Property<BigDecimal, AccountStatusVO> D_RATE = new Property<>(AccountStatusVO.class, "dRate", BigDecimal.class);
    public static final Property<BigDecimal, AccountStatusVO> A_RATE = new Property<>(AccountStatusVO.class, "aRate", BigDecimal.class);
    /**
     * ACCOUNT_ID uses Long.class, matching a field that stays null until an account id is set.
     */
    public static final Property<Long, AccountStatusVO> ACCOUNT_ID = new Property<>(AccountStatusVO.class, "accountId", Long.class);
    public static final Property<BigDecimal, AccountStatusVO> AVAILABLE_BALANCE = new Property<>(AccountStatusVO.class, "availableBalance", BigDecimal.class);
    public static final Property<BigDecimal, AccountStatusVO> BALANCE = new Property<>(AccountStatusVO.class, "balance", BigDecimal.class);
    public static final Property<BigDecimal, AccountStatusVO> CREDIT_LIMIT = new Property<>(AccountStatusVO.class, "creditLimit", BigDecimal.class);
    public static final Property<BigDecimal, AccountStatusVO> UPPER_CREDIT_LIMIT = new Property<>(AccountStatusVO.class, "upperCreditLimit", BigDecimal.class);

    /**
     * No field is a primitive and each starts null, so any getter returns null until its setter is
     * called with a value.
     */
    private BigDecimal virtualRatedBalance;
    private BigDecimal reservedAmount;
    private BigDecimal rateBalanceCorrection;
    private DateTime negativeSince;
    private BigDecimal dRate;
    private BigDecimal aRate;
    private Long accountId;
    private BigDecimal availableBalance;
    private BigDecimal balance;
    private BigDecimal creditLimit;
    private BigDecimal upperCreditLimit;

    /**
     * These accessors capitalise the letter after get, giving getARate and getDRate for fields
     * aRate and dRate; JavaBeans introspection keeps two leading capitals, so it derives the names
     * ARate and DRate, not the strings used in the constants.
     */
    public BigDecimal getARate() {
        return aRate;
    }

    public Long getAccountId() {
        return accountId;
    }

    /**
     * Returned as stored; nothing here recomputes it from balance, reserved amount or credit
     * limit, so, for example, a balance of 100 and a reserved amount of 30 do not by themselves
     * yield 70.
     */
    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public BigDecimal getDRate() {
        return dRate;
    }

    public DateTime getNegativeSince() {
        return negativeSince;
    }

    public BigDecimal getRateBalanceCorrection() {
        return rateBalanceCorrection;
    }

    public BigDecimal getReservedAmount() {
        return reservedAmount;
    }

    public BigDecimal getUpperCreditLimit() {
        return upperCreditLimit;
    }

    public BigDecimal getVirtualRatedBalance() {
        return virtualRatedBalance;
    }

    public void setARate(final BigDecimal aRate) {
        this.aRate = aRate;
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

    public void setDRate(final BigDecimal dRate) {
        this.dRate = dRate;
    }

    public void setNegativeSince(final DateTime negativeSince) {
        this.negativeSince = negativeSince;
    }

    public void setRateBalanceCorrection(final BigDecimal rateBalanceCorrection) {
        this.rateBalanceCorrection = rateBalanceCorrection;
    }

    public void setReservedAmount(final BigDecimal reservedAmount) {
        this.reservedAmount = reservedAmount;
    }

    public void setUpperCreditLimit(final BigDecimal upperCreditLimit) {
        this.upperCreditLimit = upperCreditLimit;
    }

    public void setVirtualRatedBalance(final BigDecimal virtualRatedBalance) {
        this.virtualRatedBalance = virtualRatedBalance;
    }
}

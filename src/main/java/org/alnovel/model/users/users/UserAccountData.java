/*
 * Holds figures about one account: the account, its status and currency, plus transaction counts
 * and paid and received amounts, each split into an in-period and an all-time value. All fields
 * are objects, so each reads null until set. Nothing here computes one value from another or
 * checks that an in-period figure stays within the all-time one.
 */
package org.alnovel.model.users.users;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.AccountStatusVO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Data for a user account.
 */
public class UserAccountData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs a name string equal to the field name with the value type. The numeric
     * ones use Integer or BigDecimal, exactly matching the field types.
     */
    public static final Property<AccountVO, UserAccountData> ACCOUNT = new Property<>(UserAccountData.class, "account", AccountVO.class);
    public static final Property<AccountStatusVO, UserAccountData> STATUS = new Property<>(UserAccountData.class, "status", AccountStatusVO.class);
    public static final Property<Integer, UserAccountData> TRANSACTIONS_IN_PERIOD = new Property<>(UserAccountData.class, "transactionsInPeriod", Integer.class);
    public static final Property<Integer, UserAccountData> TRANSACTIONS_ALL_TIME = new Property<>(UserAccountData.class, "transactionsAllTime", Integer.class);
    public static final Property<BigDecimal, UserAccountData> PAID_IN_PERIOD = new Property<>(UserAccountData.class, "paidInPeriod", BigDecimal.class);
    public static final Property<BigDecimal, UserAccountData> PAID_ALL_TIME = new Property<>(UserAccountData.class, "paidAllTime", BigDecimal.class);
    public static final Property<BigDecimal, UserAccountData> RECEIVED_IN_PERIOD = new Property<>(UserAccountData.class, "receivedInPeriod", BigDecimal.class);
    public static final Property<BigDecimal, UserAccountData> RECEIVED_ALL_TIME = new Property<>(UserAccountData.class, "receivedAllTime", BigDecimal.class);
    public static final Property<CurrencyVO, UserAccountData> CURRENCY = new Property<>(UserAccountData.class, "currency", CurrencyVO.class);

    private AccountVO account;
    private AccountStatusVO status;
    /**
     * Counts are Integer rather than int, so null can mean not supplied, which differs from zero
     * transactions. Unboxing a null count in arithmetic throws a NullPointerException.
     */
    private Integer transactionsInPeriod;
    private Integer transactionsAllTime;
    /**
     * Amounts are BigDecimal and also null until set. Compare them with compareTo rather than
     * equals: equals treats 10.0 and 10.00 as different, while compareTo treats them as equal.
     * Currency is a separate field, so these numbers carry no currency of their own.
     */
    private BigDecimal paidInPeriod;
    private BigDecimal paidAllTime;
    private BigDecimal receivedInPeriod;
    private BigDecimal receivedAllTime;
    private CurrencyVO currency;

    public AccountVO getAccount() {
        return account;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public BigDecimal getPaidAllTime() {
        return paidAllTime;
    }

    public BigDecimal getPaidInPeriod() {
        return paidInPeriod;
    }

    public BigDecimal getReceivedAllTime() {
        return receivedAllTime;
    }

    public BigDecimal getReceivedInPeriod() {
        return receivedInPeriod;
    }

    public AccountStatusVO getStatus() {
        return status;
    }

    public Integer getTransactionsAllTime() {
        return transactionsAllTime;
    }

    public Integer getTransactionsInPeriod() {
        return transactionsInPeriod;
    }

    public void setAccount(final AccountVO account) {
        this.account = account;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setPaidAllTime(final BigDecimal paidAllTime) {
        this.paidAllTime = paidAllTime;
    }

    public void setPaidInPeriod(final BigDecimal paidInPeriod) {
        this.paidInPeriod = paidInPeriod;
    }

    public void setReceivedAllTime(final BigDecimal receivedAllTime) {
        this.receivedAllTime = receivedAllTime;
    }

    public void setReceivedInPeriod(final BigDecimal receivedInPeriod) {
        this.receivedInPeriod = receivedInPeriod;
    }

    public void setStatus(final AccountStatusVO status) {
        this.status = status;
    }

    public void setTransactionsAllTime(final Integer transactionsAllTime) {
        this.transactionsAllTime = transactionsAllTime;
    }

    public void setTransactionsInPeriod(final Integer transactionsInPeriod) {
        this.transactionsInPeriod = transactionsInPeriod;
    }
}

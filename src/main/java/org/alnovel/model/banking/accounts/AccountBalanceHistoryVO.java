/*
 * Result of a balance history: the account with its currency, a list of balance entries, the
 * interval and an AccountHistoryStatusVO. Fields are filled one by one through setters, and
 * nothing here ties the entries to the interval or checks their order.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Value object for account balance history.
 */
public class AccountBalanceHistoryVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountWithCurrencyVO, AccountBalanceHistoryVO> ACCOUNT = new Property<>(AccountBalanceHistoryVO.class, "account", AccountWithCurrencyVO.class);
    /**
     * ListProperty matches the List field; the other three constants are single-valued Property
     * instances.
     */
    public static final ListProperty<BalanceEntryVO, AccountBalanceHistoryVO> BALANCES = new ListProperty<>(AccountBalanceHistoryVO.class, "balances", BalanceEntryVO.class);
    public static final Property<TimeIntervalDTO, AccountBalanceHistoryVO> INTERVAL = new Property<>(AccountBalanceHistoryVO.class, "interval", TimeIntervalDTO.class);
    public static final Property<AccountHistoryStatusVO, AccountBalanceHistoryVO> STATUS = new Property<>(AccountBalanceHistoryVO.class, "status", AccountHistoryStatusVO.class);

    private AccountWithCurrencyVO account;
    /**
     * This is null until setBalances is called, and an empty list and null are distinct states.
     */
    private List<BalanceEntryVO> balances;
    private TimeIntervalDTO interval;
    private AccountHistoryStatusVO status;

    public AccountWithCurrencyVO getAccount() {
        return account;
    }

    public List<BalanceEntryVO> getBalances() {
        return balances;
    }

    public TimeIntervalDTO getInterval() {
        return interval;
    }

    public AccountHistoryStatusVO getStatus() {
        return status;
    }

    public void setAccount(final AccountWithCurrencyVO account) {
        this.account = account;
    }

    /**
     * The list is stored by reference, so the caller's list and this object share any later
     * changes.
     */
    public void setBalances(final List<BalanceEntryVO> balances) {
        this.balances = balances;
    }

    public void setInterval(final TimeIntervalDTO interval) {
        this.interval = interval;
    }

    public void setStatus(final AccountHistoryStatusVO status) {
        this.status = status;
    }
}

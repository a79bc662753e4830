/*
 * Groups one account with its current balance, its balance history and its most recent transfers
 * into a single dashboard value, with plain getters and setters and no computation.
 */
package org.alnovel.server.model.app;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.BalanceEntryVO;

/**
 * Value object for frontend dashboard account.
 */
public class FrontendDashboardAccountVO extends Bean {

    private static final long serialVersionUID = 1L;

    private AccountWithCurrencyVO account;
    /**
     * BigDecimal keeps the amount exact; it is stored as given and never compared with the entries
     * in balanceHistory.
     */
    private BigDecimal balance;
    /**
     * Both lists are kept by reference: the setter stores the caller's list and the getter hands
     * back that same list, so changes made through either side show on the other.
     */
    private List<BalanceEntryVO> balanceHistory;
    private List<AccountHistoryEntryVO> lastTransfers;

    public AccountWithCurrencyVO getAccount() {
        return account;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public List<BalanceEntryVO> getBalanceHistory() {
        return balanceHistory;
    }

    public List<AccountHistoryEntryVO> getLastTransfers() {
        return lastTransfers;
    }

    public void setAccount(final AccountWithCurrencyVO account) {
        this.account = account;
    }

    public void setBalance(final BigDecimal balance) {
        this.balance = balance;
    }

    public void setBalanceHistory(final List<BalanceEntryVO> balanceHistory) {
        this.balanceHistory = balanceHistory;
    }

    public void setLastTransfers(final List<AccountHistoryEntryVO> lastTransfers) {
        this.lastTransfers = lastTransfers;
    }
}

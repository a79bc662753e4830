package org.alnovel.impl.banking;

import java.math.BigDecimal;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.Currency;

/**
 * Wrapper for {@link Account}, used by templates to read the account data: the number, type,
 * currency and owner, and the balances and credit limits at the current moment.
 */
public class AccountWrapper {

    private AccountServiceLocal accountService;

    private AccountHandler accountHandler;

    private Account account;

    public AccountWrapper(final AccountServiceLocal accountService, final AccountHandler accountHandler, final Account account) {
        this.accountService = accountService;
        this.accountHandler = accountHandler;
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    public BigDecimal getAvailableBalance() {
        return accountService.getAvailableBalance(account, null);
    }

    public BigDecimal getBalance() {
        return accountService.getBalance(account, null);
    }

    public BigDecimal getCreditLimit() {
        return accountService.getCreditLimit(account, null);
    }

    public Currency getCurrency() {
        return account.getCurrency();
    }

    public String getNumber() {
        return accountHandler.getAccountNumber(account);
    }

    public String getOwnerName() {
        return accountService.getOwnerName(account);
    }

    public AccountType getType() {
        return account.getType();
    }

    /**
     * Returns the upper credit limit, or null when the account has none
     */
    public BigDecimal getUpperCreditLimit() {
        return accountService.getUpperCreditLimit(account, null);
    }
}

package org.alnovel.impl.sql;

import java.math.BigDecimal;

import org.alnovel.entities.banking.Account;

/**
 * The new status of an account to be written natively: its balance, reserved amount and the ids of
 * the transfers not yet applied to the closed balances
 */
public class AccountStatusUpdateParams {

    private final Account account;
    private final BigDecimal balance;
    private final BigDecimal reserved;
    private final Long[] dirtyTransferIds;

    public AccountStatusUpdateParams(final Account account, final BigDecimal balance, final BigDecimal reserved, final Long[] dirtyTransferIds) {
        this.account = account;
        this.balance = balance;
        this.reserved = reserved;
        this.dirtyTransferIds = dirtyTransferIds;
    }

    public Account getAccount() {
        return account;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public Long[] getDirtyTransferIds() {
        return dirtyTransferIds;
    }

    public BigDecimal getReserved() {
        return reserved;
    }
}

/*
 * Extends the account-with-currency fields with an AccountHistoryStatusVO status that is null
 * until set; only the implicit no-argument constructor exists, so the id-taking constructor of
 * AccountVO is not available here.
 */
package org.alnovel.model.banking.accounts;

import org.alnovel.model.Property;

/**
 * Value object for account with history status.
 */
public class AccountWithHistoryStatusVO extends AccountWithCurrencyVO {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountHistoryStatusVO, AccountWithHistoryStatusVO> STATUS = new Property<>(AccountWithHistoryStatusVO.class, "status", AccountHistoryStatusVO.class);

    private AccountHistoryStatusVO status;

    public AccountHistoryStatusVO getStatus() {
        return status;
    }

    public void setStatus(final AccountHistoryStatusVO status) {
        this.status = status;
    }
}

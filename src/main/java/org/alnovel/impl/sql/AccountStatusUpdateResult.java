package org.alnovel.impl.sql;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The status of an account after a native status update: its balance, and since when it is
 * negative, telling whether that changed
 */
public class AccountStatusUpdateResult {

    private Long accountId;
    private BigDecimal balance;
    private Date negativeSince;
    private boolean negativeSinceChanged;

    public Long getAccountId() {
        return accountId;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public Date getNegativeSince() {
        return negativeSince;
    }

    public boolean isNegativeSinceChanged() {
        return negativeSinceChanged;
    }

    public void setAccountId(final Long accountId) {
        this.accountId = accountId;
    }

    public void setBalance(final BigDecimal balance) {
        this.balance = balance;
    }

    public void setNegativeSince(final Date negativeSince) {
        this.negativeSince = negativeSince;
    }

    public void setNegativeSinceChanged(final boolean negativeSinceChanged) {
        this.negativeSinceChanged = negativeSinceChanged;
    }
}

package org.alnovel.impl.banking;

import java.math.BigDecimal;

/**
 * The status of an account as read directly from the database: its balance and reserved amount,
 * whether the balance came from the cache, and the ids of the transfers not yet applied to the
 * cached balance.
 */
public class NativeAccountStatus {

    private BigDecimal balance;
    private BigDecimal reserved;
    private boolean cached;
    private Long[] dirtyTransferIds;

    public NativeAccountStatus() {
    }

    public NativeAccountStatus(final BigDecimal balance, final BigDecimal reserved) {
        this.balance = balance;
        this.reserved = reserved;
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

    public boolean isCached() {
        return cached;
    }

    public void setBalance(final BigDecimal balance) {
        this.balance = balance;
    }

    public void setCached(final boolean cached) {
        this.cached = cached;
    }

    public void setDirtyTransferIds(final Long[] dirtyTransferIds) {
        this.dirtyTransferIds = dirtyTransferIds;
    }

    public void setReserved(final BigDecimal reserved) {
        this.reserved = reserved;
    }

}

/*
 * Holds one account's actual and expected balance and reserved amounts as a mutable bean filled
 * through setters. Its text form lists only the pairs whose two values differ.
 */
package org.alnovel.impl.sql;

import java.math.BigDecimal;

import org.alnovel.utils.BigDecimalHelper;

/**
 * Holds data about an account with possibly inconsistent balance data
 */
public class InconsistentBalance {

    /**
     * Identifies the account and is the only identifier shown in the text form; the network ID is
     * stored but never printed.
     */
    private Long              accountId;
    private Long              networkId;
    private BigDecimal        actualBalance;
    private BigDecimal        expectedBalance;
    private BigDecimal        actualReserved;
    private BigDecimal        expectedReserved;

    public Long getAccountId() {
        return accountId;
    }

    public BigDecimal getActualBalance() {
        return actualBalance;
    }

    public BigDecimal getActualReserved() {
        return actualReserved;
    }

    public BigDecimal getExpectedBalance() {
        return expectedBalance;
    }

    public BigDecimal getExpectedReserved() {
        return expectedReserved;
    }

    public Long getNetworkId() {
        return networkId;
    }

    public void setAccountId(final Long accountId) {
        this.accountId = accountId;
    }

    public void setActualBalance(final BigDecimal actualBalance) {
        this.actualBalance = actualBalance;
    }

    public void setActualReserved(final BigDecimal actualReserved) {
        this.actualReserved = actualReserved;
    }

    public void setExpectedBalance(final BigDecimal expectedBalance) {
        this.expectedBalance = expectedBalance;
    }

    public void setExpectedReserved(final BigDecimal expectedReserved) {
        this.expectedReserved = expectedReserved;
    }

    public void setNetworkId(final Long networkId) {
        this.networkId = networkId;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("Account#").append(this.accountId);
        // Each pair is checked on its own, so both mismatches can appear. For example, account 5
        // with actual balance 10, expected balance 12 and equal reserved amounts yields
        // "Account#5, balance: actual = 10, expected = 12".
        if (!BigDecimalHelper.areEquals(actualBalance, expectedBalance)) {
            builder.append(", balance: actual = ").append(this.actualBalance).append(", expected = ").append(this.expectedBalance);
        }
        // When both pairs agree, the result is just "Account#" followed by the ID.
        if (!BigDecimalHelper.areEquals(actualReserved, expectedReserved)) {
            builder.append(", reserved amount: actual = ").append(this.actualReserved).append(", expected = ").append(this.expectedReserved);
        }
        return builder.toString();
    }
}

/*
 * Describes one account whose actual balance or reserved amount differs from the expected figure,
 * keyed by account, currency and network ids. Its text form reports only the pairs that differ.
 */
package org.alnovel.impl.sql;

import java.math.BigDecimal;

import org.alnovel.utils.BigDecimalHelper;

public class InconsistentBalance {
    private Long accountId;
    private Long currencyId;
    private Long networkId;
    /**
     * Actual and expected values come in pairs, and toString compares each pair through
     * BigDecimalHelper.areEquals.
     */
    private BigDecimal actualBalance;
    private BigDecimal expectedBalance;
    private BigDecimal actualReserved;
    private BigDecimal expectedReserved;

    public Long getAccountId() {
        return accountId;
    }

    public BigDecimal getActualBalance() {
        return actualBalance;
    }

    public BigDecimal getActualReserved() {
        return actualReserved;
    }

    public Long getCurrencyId() {
        return currencyId;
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

    public void setCurrencyId(final Long currencyId) {
        this.currencyId = currencyId;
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
        // The currency and network ids are left out of the text, so only the account id identifies
        // the row.
        StringBuilder builder = new StringBuilder().append("Account#").append(accountId);
        // Only mismatched pairs are appended. With accountId 5, a balance of 10 against an
        // expected 12, and equal reserved amounts, the result is "Account#5, balance: actual = 10,
        // expected = 12". If both pairs agree, it is just "Account#5".
        if (!BigDecimalHelper.areEquals(actualBalance, expectedBalance)) {
            builder.append(", balance: actual = ").append(actualBalance).append(", expected = ").append(expectedBalance);
        }
        if (!BigDecimalHelper.areEquals(actualReserved, expectedReserved)) {
            builder.append(", reserved amount: actual = ").append(actualReserved).append(", expected = ").append(expectedReserved);
        }
        return builder.toString();
    }

}

/*
 * Holds one account's actual and expected balance and reserved amount, together with its currency
 * and network ids, as plain getters and setters with no checks. toString builds a short report
 * that mentions only the pairs that differ.
 */
package org.alnovel.impl.sql;

import java.math.BigDecimal;

import org.alnovel.utils.BigDecimalHelper;

/**
 * Bean representing an account with inconsistent balance
 */
public class InconsistentBalance {
    private Long accountId;
    private Long currencyId;
    private Long networkId;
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
        final StringBuilder sb = new StringBuilder().append("Account#").append(accountId);
        // A pair is appended only when BigDecimalHelper.areEquals reports a mismatch, so a
        // matching pair leaves no trace. For example, account 5 with balance 10 against an
        // expected 12 and equal reserved amounts gives "Account#5, balance: actual =10, expected =
        // 12".
        if (!BigDecimalHelper.areEquals(actualBalance, expectedBalance)) {
            sb.append(", balance: actual =").append(actualBalance).append(", expected = ").append(expectedBalance);
        }
        // This check is independent of the balance check, so both clauses can appear and neither
        // is required. If both pairs match, only "Account#" and the id are returned.
        if (!BigDecimalHelper.areEquals(actualReserved, expectedReserved)) {
            sb.append(", reserved amount: actual =").append(actualReserved).append(", expected = ").append(expectedReserved);
        }
        return sb.toString();
    }

}

/*
 * Holds one result of an archived history read: a page of history entries together with a balance
 * at the begin and a balance at the end. The fields are set and read independently, and nothing
 * here derives either balance from the entries, so whoever fills the object must keep them
 * consistent.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.utils.PageImpl;

/**
 * Value object for archived account history.
 */
public class ArchivedAccountHistoryVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Built with the raw constructor because the class literal PageImpl.class carries no type
     * argument, so the assignment to this parameterized constant is unchecked.
     */
    public static final Property<PageImpl<AccountHistoryEntryVO>, ArchivedAccountHistoryVO> ENTRIES = new Property(ArchivedAccountHistoryVO.class, "entries", PageImpl.class);
    public static final Property<BigDecimal, ArchivedAccountHistoryVO> BALANCE_AT_BEGIN = new Property<>(ArchivedAccountHistoryVO.class, "balanceAtBegin", BigDecimal.class);
    public static final Property<BigDecimal, ArchivedAccountHistoryVO> BALANCE_AT_END = new Property<>(ArchivedAccountHistoryVO.class, "balanceAtEnd", BigDecimal.class);

    private PageImpl<AccountHistoryEntryVO> entries;
    private BigDecimal balanceAtBegin;
    private BigDecimal balanceAtEnd;

    public BigDecimal getBalanceAtBegin() {
        return balanceAtBegin;
    }

    public BigDecimal getBalanceAtEnd() {
        return balanceAtEnd;
    }

    public PageImpl<AccountHistoryEntryVO> getEntries() {
        return entries;
    }

    public void setBalanceAtBegin(final BigDecimal balanceAtBegin) {
        this.balanceAtBegin = balanceAtBegin;
    }

    public void setBalanceAtEnd(final BigDecimal balanceAtEnd) {
        this.balanceAtEnd = balanceAtEnd;
    }

    public void setEntries(final PageImpl<AccountHistoryEntryVO> entries) {
        this.entries = entries;
    }
}

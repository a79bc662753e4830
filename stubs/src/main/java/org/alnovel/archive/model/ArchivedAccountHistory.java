package org.alnovel.archive.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * Stand-in for the archive server's client model (the archive server's own library, which no
 * registry serves): a page of an archived account's history, with the balances at the period's
 * begin and end.
 */
public class ArchivedAccountHistory {

    private BigDecimal balanceAtBegin;
    private BigDecimal balanceAtEnd;
    private List<ArchivedAccountHistoryEntry> pageItems;
    private int currentPage;
    private int pageSize;
    private Long totalCount;
    private boolean hasNextPage;

    public BigDecimal getBalanceAtBegin() {
        return balanceAtBegin;
    }

    public void setBalanceAtBegin(final BigDecimal balanceAtBegin) {
        this.balanceAtBegin = balanceAtBegin;
    }

    public BigDecimal getBalanceAtEnd() {
        return balanceAtEnd;
    }

    public void setBalanceAtEnd(final BigDecimal balanceAtEnd) {
        this.balanceAtEnd = balanceAtEnd;
    }

    public List<ArchivedAccountHistoryEntry> getPageItems() {
        return pageItems;
    }

    public void setPageItems(final List<ArchivedAccountHistoryEntry> pageItems) {
        this.pageItems = pageItems;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(final Long totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(final boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}

package org.alnovel.archive.model;

import java.time.OffsetDateTime;

/**
 * Stand-in for the archive server's client model (the archive server's own library, which no
 * registry serves): the filter to search an archived account's history in a period, page by page.
 */
public class ArchivedAccountHistoryFilter {

    private Long accountId;
    private OffsetDateTime begin;
    private OffsetDateTime end;
    private Integer currentPage;
    private Integer pageSize;
    private boolean skipTotalCount;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(final Long accountId) {
        this.accountId = accountId;
    }

    public OffsetDateTime getBegin() {
        return begin;
    }

    public void setBegin(final OffsetDateTime begin) {
        this.begin = begin;
    }

    public OffsetDateTime getEnd() {
        return end;
    }

    public void setEnd(final OffsetDateTime end) {
        this.end = end;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(final Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(final Integer pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isSkipTotalCount() {
        return skipTotalCount;
    }

    public void setSkipTotalCount(final boolean skipTotalCount) {
        this.skipTotalCount = skipTotalCount;
    }
}

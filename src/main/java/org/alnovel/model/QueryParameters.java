package org.alnovel.model;

/**
 * Base of the parameters of a search: which page of results to return, its size, and whether the
 * total count of results may be skipped.
 */
public class QueryParameters extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Integer, QueryParameters> CURRENT_PAGE = new Property<>(QueryParameters.class, "currentPage", Integer.class);
    public static final Property<Integer, QueryParameters> PAGE_SIZE = new Property<>(QueryParameters.class, "pageSize", Integer.class);
    public static final Property<Boolean, QueryParameters> SKIP_TOTAL_COUNT = new Property<>(QueryParameters.class, "skipTotalCount", Boolean.class);

    private Integer currentPage;
    private Integer pageSize;
    private boolean skipTotalCount;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public boolean isSkipTotalCount() {
        return skipTotalCount;
    }

    /**
     * Asks for the total count only: the first page, with no results
     */
    public void setCountOnly() {
        currentPage = 0;
        pageSize = 0;
    }

    public void setCurrentPage(final Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(final Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setSkipTotalCount(final boolean skipTotalCount) {
        this.skipTotalCount = skipTotalCount;
    }

    /**
     * Asks for all results at once: the first page, with a page size of {@link Integer#MAX_VALUE}
     */
    public void setUnlimited() {
        currentPage = 0;
        pageSize = Integer.MAX_VALUE;
    }
}

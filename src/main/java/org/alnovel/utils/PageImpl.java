package org.alnovel.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * A {@link Page} which holds its items.
 *
 * @param <T> The item type
 */
public class PageImpl<T> implements Page<T> {

    private static final long serialVersionUID = 1L;

    private List<T> pageItems;
    private final int pageSize;
    private final int currentPage;
    private final Integer totalCount;
    private final boolean hasNextPage;
    private final boolean partialData;

    public PageImpl(final List<T> pageItems, final int pageSize, final int currentPage, final Integer totalCount) {
        this(pageItems, pageSize, currentPage, totalCount, totalCount != null && (currentPage + 1L) * pageSize < totalCount);
    }

    public PageImpl(final List<T> pageItems, final int pageSize, final int currentPage, final Integer totalCount, final boolean hasNextPage) {
        this(pageItems, pageSize, currentPage, totalCount, hasNextPage, false);
    }

    public PageImpl(final List<T> pageItems, final int pageSize, final int currentPage, final Integer totalCount, final boolean hasNextPage, final boolean partialData) {
        this.pageItems = pageItems == null ? Collections.emptyList() : pageItems;
        this.pageSize = pageSize;
        this.currentPage = currentPage;
        this.totalCount = totalCount;
        this.hasNextPage = hasNextPage;
        this.partialData = partialData;
    }

    /**
     * A page with the same items, position and counts as the given one
     */
    public PageImpl(final Page<T> page) {
        this(new ArrayList<>(page.getPageItems()), page.getPageSize(), page.getCurrentPage(), page.getTotalCount(), page.isHasNextPage(), page.isPartialData());
    }

    /**
     * An empty first page
     */
    public static <T> Page<T> empty() {
        return empty(0, 0);
    }

    /**
     * An empty page with the given size and index
     */
    public static <T> Page<T> empty(final int pageSize, final int currentPage) {
        return new PageImpl<>(Collections.emptyList(), pageSize, currentPage, 0, false);
    }

    /**
     * A single page holding all the given items
     */
    @SafeVarargs
    public static <T> Page<T> page(final T... items) {
        return page(items == null ? Collections.<T> emptyList() : Arrays.asList(items));
    }

    /**
     * A single page holding all the given items
     */
    public static <T> Page<T> page(final List<T> items) {
        final List<T> list = items == null ? Collections.emptyList() : new ArrayList<>(items);
        return new PageImpl<>(list, list.size(), 0, list.size(), false);
    }

    /**
     * A page with the same position and counts as the given one, whose items are transformed by
     * the function
     */
    public static <F, T> Page<T> transformed(final Page<F> page, final Function<? super F, ? extends T> transformer) {
        if (page == null) {
            return null;
        }
        final List<T> items = page.getPageItems().stream().map(transformer).collect(Collectors.toList());
        return new PageImpl<>(items, page.getPageSize(), page.getCurrentPage(), page.getTotalCount(), page.isHasNextPage(), page.isPartialData());
    }

    /**
     * A page which doesn't know the total count, only whether there is a next page
     */
    public static <T> Page<T> withNextPage(final List<T> items, final int pageSize, final int currentPage, final boolean hasNextPage) {
        return new PageImpl<>(items, pageSize, currentPage, null, hasNextPage);
    }

    /**
     * A page which knows the total count of results
     */
    public static <T> Page<T> withTotalCount(final List<T> items, final int totalCount, final int pageSize, final int currentPage) {
        return new PageImpl<>(items, pageSize, currentPage, totalCount);
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public List<T> getPageItems() {
        return pageItems;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public Integer getTotalCount() {
        return totalCount;
    }

    @Override
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    @Override
    public boolean isPartialData() {
        return partialData;
    }

    public void setPageItems(final List<T> pageItems) {
        this.pageItems = pageItems == null ? Collections.emptyList() : pageItems;
    }

    @Override
    public String toString() {
        return "Page " + currentPage + " (size " + pageSize + ", total " + totalCount + "): " + pageItems;
    }
}

/*
 * Filter for listing caches by name, optionally only the empty ones, in a chosen CacheOrderBy
 * order.
 */
package org.alnovel.model.system.monitor;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for cache.
 */
public class CacheQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * A primitive boolean, so this filter is off until set true.
     */
    private boolean onlyEmpty;
    /**
     * For example, SIZE_DESC gives true from isDescendendOrder because its name ends in _DESC,
     * while NAME and each _ASC value give false.
     */
    private CacheOrderBy orderBy;

    public String getName() {
        return name;
    }

    public CacheOrderBy getOrderBy() {
        return orderBy;
    }

    public boolean isOnlyEmpty() {
        return onlyEmpty;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setOnlyEmpty(final boolean onlyEmpty) {
        this.onlyEmpty = onlyEmpty;
    }

    public void setOrderBy(final CacheOrderBy orderBy) {
        this.orderBy = orderBy;
    }
}

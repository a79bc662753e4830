package org.alnovel.model.system.monitor;

/**
 * The orders in which the caches are listed in the system monitor.
 */
public enum CacheOrderBy {
    HIT_RATE_ASC,
    HIT_RATE_DESC,
    NAME,
    REQUEST_COUNT_ASC,
    REQUEST_COUNT_DESC,
    SIZE_ASC,
    SIZE_DESC;

    /**
     * Whether the caches are sorted from the highest value to the lowest
     */
    public boolean isDescendendOrder() {
        return name().endsWith("_DESC");
    }
}

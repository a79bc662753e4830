/*
 * Carries a cache's statistics: size, request count and eviction count as text, and the hit rate
 * as a number. It only stores what callers set.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Statistics of a cache.
 */
public class CacheStatsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The three counts are typed String to match their fields, while the hit rate is declared with
     * the boxed Double type for a primitive double field.
     */
    public static final Property<String, CacheStatsVO> SIZE = new Property<>(CacheStatsVO.class, "size", String.class);
    public static final Property<String, CacheStatsVO> REQUEST_COUNT = new Property<>(CacheStatsVO.class, "requestCount", String.class);
    public static final Property<Double, CacheStatsVO> HIT_RATE = new Property<>(CacheStatsVO.class, "hitRate", Double.class);
    public static final Property<String, CacheStatsVO> EVICTION_COUNT = new Property<>(CacheStatsVO.class, "evictionCount", String.class);

    private String size;
    private String requestCount;
    /**
     * A primitive, so an unset hit rate reads as 0.0 and never null, unlike the three String
     * fields.
     */
    private double hitRate;
    private String evictionCount;

    public String getEvictionCount() {
        return evictionCount;
    }

    public double getHitRate() {
        return hitRate;
    }

    public String getRequestCount() {
        return requestCount;
    }

    public String getSize() {
        return size;
    }

    public void setEvictionCount(final String evictionCount) {
        this.evictionCount = evictionCount;
    }

    public void setHitRate(final double hitRate) {
        this.hitRate = hitRate;
    }

    public void setRequestCount(final String requestCount) {
        this.requestCount = requestCount;
    }

    public void setSize(final String size) {
        this.size = size;
    }
}

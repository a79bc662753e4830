/*
 * Pairs a cache's name with a CacheStatsVO holding its figures; the setter stores the statistics
 * object it is given by reference.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * A cache, with its statistics.
 */
public class CacheVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, CacheVO> NAME = new Property<>(CacheVO.class, "name", String.class);
    public static final Property<CacheStatsVO, CacheVO> STATS = new Property<>(CacheVO.class, "stats", CacheStatsVO.class);

    private String name;
    /**
     * Null until setStats is called, so readers of getStats must handle a cache with no
     * statistics.
     */
    private CacheStatsVO stats;

    public String getName() {
        return name;
    }

    public CacheStatsVO getStats() {
        return stats;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setStats(final CacheStatsVO stats) {
        this.stats = stats;
    }
}

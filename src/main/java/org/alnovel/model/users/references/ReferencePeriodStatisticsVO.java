/*
 * Holds reference statistics for one date period: a count per ReferenceLevel, the overall,
 * negative and positive totals, and a score. Every value is set from outside, and the class
 * computes nothing and does not check that the totals agree with the counts map.
 */
package org.alnovel.model.users.references;

import java.util.Map;

import org.alnovel.model.Bean;
import org.alnovel.model.MapProperty;
import org.alnovel.model.Property;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Value object of a reference period statistics.
 */
public class ReferencePeriodStatisticsVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<DatePeriodDTO, ReferencePeriodStatisticsVO> PERIOD = new Property<>(ReferencePeriodStatisticsVO.class, "period", DatePeriodDTO.class);
    /**
     * Unlike the other constants, COUNTS is a MapProperty that carries both a key type and a value
     * type, ReferenceLevel and Integer.
     */
    public static final MapProperty<ReferenceLevel, Integer> COUNTS = new MapProperty<>(ReferencePeriodStatisticsVO.class, "counts", ReferenceLevel.class, Integer.class);
    public static final Property<Integer, ReferencePeriodStatisticsVO> TOTAL = new Property<>(ReferencePeriodStatisticsVO.class, "total", Integer.class);
    public static final Property<Integer, ReferencePeriodStatisticsVO> TOTAL_NEGATIVE = new Property<>(ReferencePeriodStatisticsVO.class, "totalNegative", Integer.class);
    public static final Property<Integer, ReferencePeriodStatisticsVO> TOTAL_POSITIVE = new Property<>(ReferencePeriodStatisticsVO.class, "totalPositive", Integer.class);
    public static final Property<Float, ReferencePeriodStatisticsVO> SCORE = new Property<>(ReferencePeriodStatisticsVO.class, "score", Float.class);

    private DatePeriodDTO period;
    /**
     * Keyed by ReferenceLevel and stored as given; Map.get returns null for a level absent from
     * the map, not 0.
     */
    private Map<ReferenceLevel,Integer> counts;
    private int total;
    /**
     * By the sign of ReferenceLevel points, VERY_BAD and BAD are negative, GOOD and VERY_GOOD are
     * positive, and NEUTRAL and NA are neither; these totals are plain ints set by the caller.
     */
    private int totalNegative;
    private int totalPositive;
    /**
     * A float set by the caller; nothing here derives it from the counts or the level points.
     */
    private float score;

    public Map<ReferenceLevel,Integer> getCounts() {
        return counts;
    }

    public DatePeriodDTO getPeriod() {
        return period;
    }

    public float getScore() {
        return score;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalNegative() {
        return totalNegative;
    }

    public int getTotalPositive() {
        return totalPositive;
    }

    public void setCounts(final Map<ReferenceLevel,Integer> counts) {
        this.counts = counts;
    }

    public void setPeriod(final DatePeriodDTO period) {
        this.period = period;
    }

    public void setScore(final float score) {
        this.score = score;
    }

    public void setTotal(final int total) {
        this.total = total;
    }

    public void setTotalNegative(final int totalNegative) {
        this.totalNegative = totalNegative;
    }

    public void setTotalPositive(final int totalPositive) {
        this.totalPositive = totalPositive;
    }
}

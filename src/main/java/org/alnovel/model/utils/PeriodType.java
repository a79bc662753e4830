package org.alnovel.model.utils;

/**
 * The kinds of periods a report covers.
 */
public enum PeriodType {
    MONTH,
    QUARTER
}

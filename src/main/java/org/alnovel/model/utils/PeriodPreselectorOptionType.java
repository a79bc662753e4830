package org.alnovel.model.utils;

/**
 * How the period of a period preselector option is given.
 */
public enum PeriodPreselectorOptionType {
    PRESELECTED,
    CUSTOM
}

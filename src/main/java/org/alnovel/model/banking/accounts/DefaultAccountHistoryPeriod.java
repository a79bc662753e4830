package org.alnovel.model.banking.accounts;

/**
 * The possible values of a default account history period.
 */
public enum DefaultAccountHistoryPeriod {
    ALL_TIME,
    TODAY,
    CURRENT_WEEK,
    CURRENT_MONTH,
    LAST_MONTH,
    LAST_3_MONTHS,
    CURRENT_YEAR,
    LAST_12_MONTHS;
}

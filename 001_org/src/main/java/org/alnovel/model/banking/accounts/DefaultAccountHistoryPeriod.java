package org.alnovel.model.banking.accounts;

/**
 * The possible values of a default account history period.
 */
public enum DefaultAccountHistoryPeriod {

    ALL_TIME,

    CURRENT_MONTH,

    CURRENT_WEEK,

    CURRENT_YEAR,

    LAST_12_MONTHS,

    TODAY;

}

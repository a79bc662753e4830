package org.alnovel.model.banking.accounts;

/**
 * The possible values of a account status indicator.
 */
public enum AccountStatusIndicator {

    AVAILABLE_BALANCE,

    A_RATE,

    BALANCE,

    BALANCE_AT_BEGIN,

    BALANCE_AT_END,

    CREDIT_LIMIT,

    D_RATE,

    NEGATIVE_SINCE,

    NET_INFLOW,

    RESERVED_AMOUNT,

    TOTAL_INCOME,

    TOTAL_OUTFLOW,

    UPPER_CREDIT_LIMIT,

    VIRTUAL_RATED_BALANCE;

}

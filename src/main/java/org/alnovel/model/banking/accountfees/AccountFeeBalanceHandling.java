package org.alnovel.model.banking.accountfees;

/**
 * The possible values of a account fee balance handling.
 */
public enum AccountFeeBalanceHandling {

    FAIL_WHEN_NO_LIMIT,

    FORCE_CHARGE,

    RESERVE;

}

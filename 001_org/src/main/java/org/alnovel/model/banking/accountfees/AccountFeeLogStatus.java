package org.alnovel.model.banking.accountfees;

/**
 * The possible values of a account fee log status.
 */
public enum AccountFeeLogStatus {

    FINISHED,

    NEVER_RAN,

    PREPARING,

    RECHARGING_FAILED,

    RUNNING;

}

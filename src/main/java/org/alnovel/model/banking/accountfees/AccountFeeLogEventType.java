package org.alnovel.model.banking.accountfees;

/**
 * The possible values of a account fee log event type.
 */
public enum AccountFeeLogEventType {

    FINISHED,

    RECHARGING_FAILED_FINISHED,

    RECHARGING_FAILED_STARTED,

    STARTED;

}

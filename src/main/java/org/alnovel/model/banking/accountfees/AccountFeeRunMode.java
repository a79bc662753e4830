package org.alnovel.model.banking.accountfees;

/**
 * The possible values of a account fee run mode.
 */
public enum AccountFeeRunMode {

    MANUAL,

    SCHEDULED;

}

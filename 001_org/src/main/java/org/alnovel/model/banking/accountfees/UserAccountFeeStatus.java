package org.alnovel.model.banking.accountfees;

/**
 * The possible values of a user account fee status.
 */
public enum UserAccountFeeStatus {

    CHARGED,

    FAILED,

    PENDING,

    SKIPPED;

}

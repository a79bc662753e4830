package org.alnovel.model.banking.accountfees;

/**
 * The possible values of a account fee charge mode.
 */
public enum AccountFeeChargeMode {

    FIXED;

}

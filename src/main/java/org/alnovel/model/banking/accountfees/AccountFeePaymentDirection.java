package org.alnovel.model.banking.accountfees;

/**
 * The possible values of a account fee payment direction.
 */
public enum AccountFeePaymentDirection {

    TO_SYSTEM,

    TO_USER;

}

package org.alnovel.model.banking.accounttypes;

/**
 * The possible values of a account type limit type.
 */
public enum AccountTypeLimitType {

    LIMITED,

    UNLIMITED;

}

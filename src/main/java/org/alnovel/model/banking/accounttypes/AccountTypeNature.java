package org.alnovel.model.banking.accounttypes;

/**
 * The possible values of a account type nature.
 */
public enum AccountTypeNature {

    SYSTEM,

    USER;

}

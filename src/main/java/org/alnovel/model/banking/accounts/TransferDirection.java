package org.alnovel.model.banking.accounts;

/**
 * The possible values of a transfer direction.
 */
public enum TransferDirection {

    CREDIT,

    DEBIT;

}

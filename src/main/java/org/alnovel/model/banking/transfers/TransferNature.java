/*
 * Lists eight transfer natures alphabetically; inserting a constant shifts the ordinal of each
 * constant after it.
 */
package org.alnovel.model.banking.transfers;

/**
 * The natures of transfers.
 */
public enum TransferNature {

    ACCOUNT_FEE,

    BALANCE_DISPOSAL,

    CHARGEBACK,

    IMPORT,

    INITIAL_CREDIT,

    INSTALLMENT,

    PAYMENT,

    TRANSFER_FEE;

}

package org.alnovel.model.banking.transfers;

/**
 * The possible values of a transfer nature.
 */
public enum TransferNature {

    ACCOUNT_FEE,

    BALANCE_DISPOSAL,

    CHARGEBACK,

    IMPORT,

    INSTALLMENT,

    PAYMENT,

    TRANSFER_FEE;

}

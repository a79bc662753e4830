package org.alnovel.model.banking.transfertypes;

/**
 * The possible values of a transfer type nature.
 */
public enum TransferTypeNature {

    GENERATED,

    PAYMENT;

}

package org.alnovel.model.banking.transfers;

/**
 * The possible values of a chargeback confirmation field.
 */
public enum ChargebackConfirmationField {

    TRANSFER;

}

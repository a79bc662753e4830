package org.alnovel.model.banking.transactions;

/**
 * The possible values of a manage external payment confirmation field.
 */
public enum ManageExternalPaymentConfirmationField {

    ACTION,

    PAYMENT;

}

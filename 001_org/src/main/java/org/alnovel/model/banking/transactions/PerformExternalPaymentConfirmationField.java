package org.alnovel.model.banking.transactions;

/**
 * The possible values of a perform external payment confirmation field.
 */
public enum PerformExternalPaymentConfirmationField {

    AMOUNT,

    FROM,

    TO;

}

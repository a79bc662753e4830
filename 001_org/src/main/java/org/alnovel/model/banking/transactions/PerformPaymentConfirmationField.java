package org.alnovel.model.banking.transactions;

/**
 * The possible values of a perform payment confirmation field.
 */
public enum PerformPaymentConfirmationField {

    AMOUNT,

    FROM,

    TO;

}

package org.alnovel.model.banking.transactions;

/**
 * The possible values of a manage scheduled payment confirmation field.
 */
public enum ManageScheduledPaymentConfirmationField {

    ACTION,

    PAYMENT;

}

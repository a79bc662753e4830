package org.alnovel.model.banking.transactions;

/**
 * The possible values of a manage recurring payment confirmation field.
 */
public enum ManageRecurringPaymentConfirmationField {

    ACTION,

    PAYMENT;

}

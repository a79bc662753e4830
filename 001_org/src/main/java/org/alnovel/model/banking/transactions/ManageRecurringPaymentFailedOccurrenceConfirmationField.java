package org.alnovel.model.banking.transactions;

/**
 * The possible values of a manage recurring payment failed occurrence confirmation field.
 */
public enum ManageRecurringPaymentFailedOccurrenceConfirmationField {

    ACTION,

    OCCURRENCE;

}

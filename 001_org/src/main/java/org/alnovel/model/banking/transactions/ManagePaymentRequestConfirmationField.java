package org.alnovel.model.banking.transactions;

/**
 * The possible values of a manage payment request confirmation field.
 */
public enum ManagePaymentRequestConfirmationField {

    ACTION,

    PAYMENT_REQUEST;

}

package org.alnovel.model.banking.transactions;

/**
 * The possible values of a manage transaction authorization confirmation field.
 */
public enum ManageTransactionAuthorizationConfirmationField {

    ACTION,

    PAYMENT;

}

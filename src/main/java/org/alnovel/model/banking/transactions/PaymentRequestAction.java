package org.alnovel.model.banking.transactions;

/**
 * The possible values of a payment request action.
 */
public enum PaymentRequestAction {

    ACCEPT,

    CANCEL,

    CHANGE_EXPIRATION_DATE,

    DENY,

    RESCHEDULE;

}

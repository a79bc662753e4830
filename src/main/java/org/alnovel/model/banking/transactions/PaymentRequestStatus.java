package org.alnovel.model.banking.transactions;

/**
 * The possible values of a payment request status.
 */
public enum PaymentRequestStatus implements TransactionStatus {

    CANCELED,

    DENIED,

    EXPIRED,

    OPEN,

    PROCESSED,

    SCHEDULED;

}

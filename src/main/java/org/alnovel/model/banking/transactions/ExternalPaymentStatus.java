package org.alnovel.model.banking.transactions;

/**
 * The possible values of a external payment status.
 */
public enum ExternalPaymentStatus implements TransactionStatus {

    CANCELED,

    EXPIRED,

    FAILED,

    PENDING,

    PROCESSED;

}

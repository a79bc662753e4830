package org.alnovel.model.banking.transactions;

/**
 * The possible values of a scheduled payment status.
 */
public enum ScheduledPaymentStatus implements TransactionStatus {

    BLOCKED,

    CANCELED,

    CLOSED,

    OPEN;

}

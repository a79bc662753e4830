package org.alnovel.model.banking.transactions;

/**
 * The possible values of a recurring payment status.
 */
public enum RecurringPaymentStatus implements TransactionStatus {

    BLOCKED,

    CANCELED,

    CLOSED,

    OPEN;

}

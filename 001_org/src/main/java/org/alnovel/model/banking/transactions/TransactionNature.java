package org.alnovel.model.banking.transactions;

/**
 * The possible values of a transaction nature.
 */
public enum TransactionNature {

    CHARGEBACK,

    EXTERNAL_PAYMENT,

    ORDER_PAYMENT,

    PAYMENT,

    PAYMENT_REQUEST,

    RECURRING_PAYMENT,

    SCHEDULED_PAYMENT,

    TICKET;

}

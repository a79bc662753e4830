package org.alnovel.model.banking.transactions;

/**
 * The possible values of a ticket status.
 */
public enum TicketStatus implements TransactionStatus {

    APPROVED,

    CANCELED,

    EXPIRED,

    OPEN,

    PROCESSED;

}

package org.alnovel.model.banking.transactions;

/**
 * The status of a ticket.
 */
public enum TicketStatus implements TransactionStatus {

    APPROVED,

    CANCELED,

    EXPIRED,

    OPEN,

    PROCESSED;

    /**
     * Whether the ticket cannot change anymore
     */
    public boolean isFinal() {
        return this == CANCELED || this == EXPIRED || this == PROCESSED;
    }

}

package org.alnovel.model.banking.transactions;

/**
 * Marks the enums which hold the statuses of a transaction nature, such as
 * {@link ScheduledPaymentStatus} or {@link TicketStatus}.
 */
public interface TransactionStatus {

    String name();

}

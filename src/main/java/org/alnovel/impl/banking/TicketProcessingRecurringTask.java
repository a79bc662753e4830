/*
 * Expires tickets that are still OPEN or APPROVED once their expiration date is before the
 * database's current timestamp. nextIds selects up to BATCH_SIZE matching ticket ids, process
 * hands each loaded ticket to the ticket service to expire it, and finish does nothing.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.dsl.DateTimeExpression;

import java.util.Collection;

import org.alnovel.entities.banking.QTicket;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.banking.transactions.TicketStatus;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Processes the tickets, expiring open or approved tickets whose expiration date has passed
 */
@Component
public class TicketProcessingRecurringTask extends EntityBatchRecurringTask<Ticket> {

    @Autowired
    private TicketServiceLocal ticketService;

    public TicketProcessingRecurringTask() {
        super(Ticket.class);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.TICKET_PROCESSING;
    }

    @Override
    protected void finish(Ticket element, Throwable e) throws Throwable {
        // Nothing to do
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        QTicket ticket = QTicket.ticket;
        // The chain groups as (OPEN or APPROVED) and expired, so a ticket with a future expiration
        // date is skipped in either status; statuses are compared as enum name strings.
        return from(ticket)
                .where(ticket.status.eq(TicketStatus.OPEN.name())
                        .or(ticket.status.eq(TicketStatus.APPROVED.name())).and(ticket.expirationDate.before(DateTimeExpression.currentTimestamp())))
                .limit(BATCH_SIZE)
                .list(ticket.id);
    }

    @Override
    protected void process(Ticket element) throws Throwable {
        // Expiry itself, including any state change, is left to the ticket service.
        ticketService.expire(element);
    }
}

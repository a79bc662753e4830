/*
 * Declares the ticket operations the implementation side adds to TicketService. They cover lookup
 * by ticket number, an existence check that can be limited to open tickets, expiring one ticket,
 * cancelling across a user account, and building TicketData from either an entity or a TicketVO.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.services.banking.TicketService;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.transactions.TicketData;
import org.alnovel.model.banking.transactions.TicketVO;

/**
 * Implementation-side extension of {@link TicketService}.
 */
public interface TicketServiceLocal extends TicketService {

    /**
     * Works on a whole UserAccount rather than on one ticket, and returns an int instead of the
     * affected tickets.
     */
    int cancelAll(UserAccount account);

    void checkExists(String ticketNumber, boolean openOnly);

    void expire(Ticket ticket);

    Ticket findByTicketNumber(String ticketNumber);

    String getApproveUrl(Ticket ticket);

    /**
     * Overloaded with the TicketVO form below, and both declare FrameworkException, so callers
     * holding either an entity or a value object get the same TicketData type.
     */
    TicketData getData(Ticket ticket) throws FrameworkException;

    TicketData getData(TicketVO ticketVo) throws FrameworkException;

}

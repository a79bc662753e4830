/*
 * Carries the outcome of processing a ticket: the ticket itself plus a flag telling whether
 * processing actually took place, readable through plain accessors and named by the two Property
 * descriptors.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * The ticket process result.
 */
public class TicketProcessResult extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<TicketVO, TicketProcessResult> TICKET = new Property<>(TicketProcessResult.class, "ticket", TicketVO.class);
    public static final Property<Boolean, TicketProcessResult> ACTUALLY_PROCESSED = new Property<>(TicketProcessResult.class, "actuallyProcessed", Boolean.class);

    private TicketVO ticket;
    /**
     * Primitive, so a fresh result reads false until setActuallyProcessed is called, while the
     * ACTUALLY_PROCESSED descriptor names it with the boxed Boolean type.
     */
    private boolean actuallyProcessed;

    public TicketVO getTicket() {
        return ticket;
    }

    public boolean isActuallyProcessed() {
        return actuallyProcessed;
    }

    public void setActuallyProcessed(final boolean actuallyProcessed) {
        this.actuallyProcessed = actuallyProcessed;
    }

    public void setTicket(final TicketVO ticket) {
        this.ticket = ticket;
    }
}

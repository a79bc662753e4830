/*
 * Pairs an order identifier string with the TicketVO it goes with for processing; both are plain
 * references that read as null until their setters are called, and no code here ties one to the
 * other.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for process ticket.
 */
public class ProcessTicketDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ProcessTicketDTO> ORDER_ID = new Property<>(ProcessTicketDTO.class, "orderId", String.class);
    public static final Property<TicketVO, ProcessTicketDTO> TICKET = new Property<>(ProcessTicketDTO.class, "ticket", TicketVO.class);

    private String orderId;
    private TicketVO ticket;

    public String getOrderId() {
        return orderId;
    }

    public TicketVO getTicket() {
        return ticket;
    }

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setTicket(final TicketVO ticket) {
        this.ticket = ticket;
    }
}

/*
 * Carries the input for approving a ticket: the ticket and a confirmation password, each with
 * accessors and a descriptor constant named after its field.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for approve ticket.
 */
public class ApproveTicketDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ApproveTicketDTO> CONFIRMATION_PASSWORD = new Property<>(ApproveTicketDTO.class, "confirmationPassword", String.class);
    public static final Property<TicketVO, ApproveTicketDTO> TICKET = new Property<>(ApproveTicketDTO.class, "ticket", TicketVO.class);

    /**
     * Stored as given; null until set, with no format or emptiness check here.
     */
    private String confirmationPassword;
    private TicketVO ticket;

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public TicketVO getTicket() {
        return ticket;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setTicket(final TicketVO ticket) {
        this.ticket = ticket;
    }
}

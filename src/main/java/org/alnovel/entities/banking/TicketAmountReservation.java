/*
 * Marks an amount reservation held for a ticket, stored with discriminator TICKET. getTicket and
 * setTicket read and write the inherited transaction field as that Ticket.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.banking.accounts.AmountReservationNature;

@Entity
@DiscriminatorValue("TICKET")
public class TicketAmountReservation extends AmountReservation {

    static final long serialVersionUID = -1321160199396524016L;

    @Override
    public AmountReservationNature getNature() {
        return AmountReservationNature.TICKET;
    }

    public Ticket getTicket() {
        return (Ticket) transaction;
    }

    public void setTicket(final Ticket ticket) {
        transaction = ticket;
    }

}

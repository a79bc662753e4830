/*
 * Persists a payment request between a payer and a payee as an internal transaction with
 * discriminator TICKET. It carries a ticket number, an order id, redirect and webhook URLs and the
 * amount reservations made for it. The status is kept as an enum name in the inherited status
 * string, and getStatus adds a computed EXPIRED state. The inherited transaction field holds the
 * resulting Payment, which getPayment casts back and getProcessDate reads. Payer and payee are the
 * from and to users of the transaction.
 */
package org.alnovel.entities.banking;

import java.util.Date;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.alnovel.entities.users.User;
import org.alnovel.model.banking.transactions.HasTransactionStatus;
import org.alnovel.model.banking.transactions.TicketStatus;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.utils.Location;
import org.alnovel.utils.StringHelper;

@Entity
@DiscriminatorValue("TICKET")
public class Ticket extends InternalTransaction implements HasTransactionStatus<TicketStatus>, HasExpirationDate {

    static final long serialVersionUID = -3016339464081630847L;

    @Basic
    @Column(name = "ticket_number")
    private String ticketNumber;

    @Basic
    @Column(name = "success_url")
    private String successUrl;

    @Basic
    @Column(name = "cancel_url")
    private String cancelUrl;

    @Basic
    @Column(name = "success_webhook_url")
    private String successWebhookUrl;

    @Basic
    @Column(name = "ticket_order_id")
    private String orderId;

    /**
     * Mapped by TicketAmountReservation.transaction; no cascade is declared, so reservations are
     * saved and removed on their own.
     */
    @OneToMany(mappedBy = "transaction")
    private Set<TicketAmountReservation> amountReservations;

    public Set<TicketAmountReservation> getAmountReservations() {
        return amountReservations;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    @Override
    public Date getExpirationDate() {
        return expirationDate;
    }

    @Override
    public Location getLocation() {
        return Location.TICKET;
    }

    @Override
    public TransactionNature getNature() {
        return TransactionNature.TICKET;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The payee is the destination side, resolved through getToUser from the to-account owner.
     */
    public User getPayee() {
        return getToUser();
    }

    public User getPayer() {
        return getFromUser();
    }

    /**
     * Returns the payment associated with this ticket
     */
    public Payment getPayment() {
        // Reads the same field that setPayment writes; it is null when no payment has been set.
        return (Payment) transaction;
    }

    public TicketStatus getPersistedStatus() {
        // Enum.valueOf throws IllegalArgumentException when the stored string matches no
        // TicketStatus constant, and NullPointerException when it is null.
        return TicketStatus.valueOf(status);
    }

    @Override
    public Date getProcessDate() {
        // The process date is the date of the linked payment, or null when there is no payment
        // yet.
        return transaction == null ? null : transaction.getDate();
    }

    @Override
    public TicketStatus getStatus() {
        final TicketStatus persistedStatus = getPersistedStatus();
        // EXPIRED is computed, not stored. A ticket persisted as OPEN with an expiration date of
        // yesterday returns EXPIRED. An OPEN ticket with a null expiration date stays OPEN, and
        // any other persisted status is returned unchanged.
        if (persistedStatus == TicketStatus.OPEN && expirationDate != null && expirationDate.before(new Date())) {
            return TicketStatus.EXPIRED;
        } else {
            return persistedStatus;
        }
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getSuccessWebhookUrl() {
        return successWebhookUrl;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setAmountReservations(final Set<TicketAmountReservation> amountReservations) {
        this.amountReservations = amountReservations;
    }

    public void setCancelUrl(final String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    @Override
    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setPayment(final Payment payment) {
        transaction = payment;
    }

    @Override
    public void setStatus(final TicketStatus status) {
        // Stores the enum name, which getPersistedStatus parses back; passing null throws
        // NullPointerException.
        this.status = status.name();
    }

    public void setSuccessUrl(final String successUrl) {
        this.successUrl = successUrl;
    }

    public void setSuccessWebhookUrl(final String successWebhookUrl) {
        this.successWebhookUrl = successWebhookUrl;
    }

    public void setTicketNumber(final String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public boolean shouldBeApproved() {
        // True when the success URL or the success webhook URL is non-blank, so a ticket with only
        // a cancel URL returns false.
        return StringHelper.isNotBlank(getSuccessUrl()) || StringHelper.isNotBlank(getSuccessWebhookUrl());
    }

}

/*
 * Describes a single ticket in full, adding to the detailed transaction its number, payer
 * principal, payee, expiration, a free-text status and the URLs for approve, cancel and success.
 * Every field is a nullable reference that only its setter changes, and each has a Property
 * constant naming it with the same string and Java type.
 */
package org.alnovel.model.banking.transactions;

import java.util.Date;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Value object for ticket.
 */
public class TicketVO extends TransactionDetailedVO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, TicketVO> CANCEL_URL = new Property<>(TicketVO.class, "cancelUrl", String.class);
    public static final Property<Date, TicketVO> EXPIRATION_DATE = new Property<>(TicketVO.class, "expirationDate", Date.class);
    /**
     * Typed as the generic Bean, so any Bean subclass can be stored as the payee, and callers must
     * cast to read details of a subtype.
     */
    public static final Property<Bean, TicketVO> PAYEE = new Property<>(TicketVO.class, "payee", Bean.class);
    public static final Property<String, TicketVO> PAYER_PRINCIPAL = new Property<>(TicketVO.class, "payerPrincipal", String.class);
    /**
     * Status is a String here, not TicketStatus, and nothing in this class checks it against the
     * enum's constant names.
     */
    public static final Property<String, TicketVO> STATUS = new Property<>(TicketVO.class, "status", String.class);
    public static final Property<String, TicketVO> SUCCESS_URL = new Property<>(TicketVO.class, "successUrl", String.class);
    public static final Property<String, TicketVO> TICKET_NUMBER = new Property<>(TicketVO.class, "ticketNumber", String.class);
    public static final Property<String, TicketVO> APPROVE_URL = new Property<>(TicketVO.class, "approveUrl", String.class);

    private String cancelUrl;
    private Date expirationDate;
    private Bean payee;
    private String payerPrincipal;
    private String status;
    private String successUrl;
    private String ticketNumber;
    private String approveUrl;

    /**
     * Leaves every field null; it has to be written out because declaring the id constructor
     * removes the implicit no-argument one.
     */
    public TicketVO() {
    }

    /**
     * Builds a ticket that holds only the id, set through the inherited setId, while every
     * ticket-specific field stays null.
     */
    public TicketVO(final Long id) {
        setId(id);
    }

    public String getApproveUrl() {
        return approveUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Bean getPayee() {
        return payee;
    }

    public String getPayerPrincipal() {
        return payerPrincipal;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setApproveUrl(final String approveUrl) {
        this.approveUrl = approveUrl;
    }

    public void setCancelUrl(final String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setPayee(final Bean payee) {
        this.payee = payee;
    }

    public void setPayerPrincipal(final String payerPrincipal) {
        this.payerPrincipal = payerPrincipal;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setSuccessUrl(final String successUrl) {
        this.successUrl = successUrl;
    }

    public void setTicketNumber(final String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }
}

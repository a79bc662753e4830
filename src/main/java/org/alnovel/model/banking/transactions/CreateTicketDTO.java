/*
 * Extends the data for performing a transaction with the details a ticket needs: an optional
 * payer, how long the ticket lasts before it expires, an order id, and three URL strings for
 * cancel, success and a success webhook. Every field is a plain reference that starts null and is
 * stored as given, with no checks on format or length.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for create ticket.
 */
public class CreateTicketDTO extends PerformTransactionDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant names one of the six fields below by an equal string and gives its value
     * class.
     */
    public static final Property<String, CreateTicketDTO> CANCEL_URL = new Property<>(CreateTicketDTO.class, "cancelUrl", String.class);
    public static final Property<TimeIntervalDTO, CreateTicketDTO> EXPIRES_AFTER = new Property<>(CreateTicketDTO.class, "expiresAfter", TimeIntervalDTO.class);
    public static final Property<InternalAccountOwner, CreateTicketDTO> PAYER = new Property<>(CreateTicketDTO.class, "payer", InternalAccountOwner.class);
    public static final Property<String, CreateTicketDTO> SUCCESS_URL = new Property<>(CreateTicketDTO.class, "successUrl", String.class);
    public static final Property<String, CreateTicketDTO> SUCCESS_WEBHOOK_URL = new Property<>(CreateTicketDTO.class, "successWebhookUrl", String.class);
    public static final Property<String, CreateTicketDTO> ORDER_ID = new Property<>(CreateTicketDTO.class, "orderId", String.class);

    /**
     * The three URL fields are plain Strings, and no code in this class checks that they hold a
     * well-formed URL.
     */
    private String cancelUrl;
    /**
     * The time a ticket may stay open, given as an interval rather than a fixed date, so the date
     * of expiry must be worked out elsewhere from the moment of creation.
     */
    private TimeIntervalDTO expiresAfter;
    /**
     * May stay null, since nothing here requires a payer to be set.
     */
    private InternalAccountOwner payer;
    private String successUrl;
    private String successWebhookUrl;
    /**
     * Free text stored as given, with no uniqueness or format check in this class.
     */
    private String orderId;

    public String getCancelUrl() {
        return cancelUrl;
    }

    public TimeIntervalDTO getExpiresAfter() {
        return expiresAfter;
    }

    public String getOrderId() {
        return orderId;
    }

    public InternalAccountOwner getPayer() {
        return payer;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getSuccessWebhookUrl() {
        return successWebhookUrl;
    }

    public void setCancelUrl(final String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public void setExpiresAfter(final TimeIntervalDTO expiresAfter) {
        this.expiresAfter = expiresAfter;
    }

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setPayer(final InternalAccountOwner payer) {
        this.payer = payer;
    }

    public void setSuccessUrl(final String successUrl) {
        this.successUrl = successUrl;
    }

    public void setSuccessWebhookUrl(final String successWebhookUrl) {
        this.successWebhookUrl = successWebhookUrl;
    }
}

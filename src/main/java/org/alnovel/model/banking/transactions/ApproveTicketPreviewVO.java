/*
 * Pairs a ticket with a PaymentPreviewVO for the approval step, through two fields, their
 * accessors and descriptor constants keyed by the field names.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Value object for approve ticket preview.
 */
public class ApproveTicketPreviewVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The preview here is typed PaymentPreviewVO, not the BaseInternalPaymentPreviewVO used when
     * accepting a payment request.
     */
    public static final Property<PaymentPreviewVO, ApproveTicketPreviewVO> PAYMENT_PREVIEW = new Property<>(ApproveTicketPreviewVO.class, "paymentPreview", PaymentPreviewVO.class);
    public static final Property<TicketVO, ApproveTicketPreviewVO> TICKET = new Property<>(ApproveTicketPreviewVO.class, "ticket", TicketVO.class);

    private PaymentPreviewVO paymentPreview;
    private TicketVO ticket;

    public PaymentPreviewVO getPaymentPreview() {
        return paymentPreview;
    }

    public TicketVO getTicket() {
        return ticket;
    }

    public void setPaymentPreview(final PaymentPreviewVO paymentPreview) {
        this.paymentPreview = paymentPreview;
    }

    public void setTicket(final TicketVO ticket) {
        this.ticket = ticket;
    }
}

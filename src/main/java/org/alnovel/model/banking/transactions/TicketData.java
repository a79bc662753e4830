/*
 * Extends TransactionData for a ticket, adding a cancel flag and a PaymentPreviewVO, and narrows
 * getTransaction to return TicketVO.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;

/**
 * Data for ticket.
 */
public class TicketData extends TransactionData {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, TicketData> CAN_CANCEL = new Property<>(TicketData.class, "canCancel", Boolean.class);
    public static final Property<PaymentPreviewVO, TicketData> PAYMENT_PREVIEW = new Property<>(TicketData.class, "paymentPreview", PaymentPreviewVO.class);

    private boolean canCancel;
    private PaymentPreviewVO paymentPreview;

    public PaymentPreviewVO getPaymentPreview() {
        return paymentPreview;
    }

    @Override
    public TicketVO getTransaction() {
        // The cast throws ClassCastException if the inherited transaction is not a TicketVO; a
        // null transaction passes the cast and is returned as null.
        return (TicketVO) super.getTransaction();
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(final boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setPaymentPreview(final PaymentPreviewVO paymentPreview) {
        this.paymentPreview = paymentPreview;
    }
}

package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data for ticket.
 */
public class TicketData extends TransactionData {

    private static final long serialVersionUID = 1L;

    public static final Property<Bean, TicketData> CONFIRMATION_PASSWORD_INPUT = new Property<>(TicketData.class, "confirmationPasswordInput", Bean.class);
    public static final Property<Boolean, TicketData> CAN_CANCEL = new Property<>(TicketData.class, "canCancel", Boolean.class);
    public static final Property<PaymentPreviewVO, TicketData> PAYMENT_PREVIEW = new Property<>(TicketData.class, "paymentPreview", PaymentPreviewVO.class);

    private Bean confirmationPasswordInput;
    private boolean canCancel;
    private PaymentPreviewVO paymentPreview;

    public Bean getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public PaymentPreviewVO getPaymentPreview() {
        return paymentPreview;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(final boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setConfirmationPasswordInput(final Bean confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setPaymentPreview(final PaymentPreviewVO paymentPreview) {
        this.paymentPreview = paymentPreview;
    }
}

/*
 * Groups three values for previewing the acceptance of a payment request: the request itself, a
 * preview of the resulting internal payment, and whether a process date may be set. Each value has
 * a field, accessors and a static descriptor constant keyed by the field name. The bean only holds
 * these values and computes nothing.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Value object for accept payment request preview.
 */
public class AcceptPaymentRequestPreviewVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, AcceptPaymentRequestPreviewVO> CAN_SET_PROCESS_DATE = new Property<>(AcceptPaymentRequestPreviewVO.class, "canSetProcessDate", Boolean.class);
    public static final Property<BaseInternalPaymentPreviewVO, AcceptPaymentRequestPreviewVO> PAYMENT_PREVIEW = new Property<>(AcceptPaymentRequestPreviewVO.class, "paymentPreview", BaseInternalPaymentPreviewVO.class);
    public static final Property<PaymentRequestVO, AcceptPaymentRequestPreviewVO> PAYMENT_REQUEST = new Property<>(AcceptPaymentRequestPreviewVO.class, "paymentRequest", PaymentRequestVO.class);

    /**
     * Primitive, so it reads false until set, although CAN_SET_PROCESS_DATE declares Boolean.class
     * as its type.
     */
    private boolean canSetProcessDate;
    private BaseInternalPaymentPreviewVO paymentPreview;
    private PaymentRequestVO paymentRequest;

    public BaseInternalPaymentPreviewVO getPaymentPreview() {
        return paymentPreview;
    }

    public PaymentRequestVO getPaymentRequest() {
        return paymentRequest;
    }

    public boolean isCanSetProcessDate() {
        return canSetProcessDate;
    }

    public void setCanSetProcessDate(final boolean canSetProcessDate) {
        this.canSetProcessDate = canSetProcessDate;
    }

    public void setPaymentPreview(final BaseInternalPaymentPreviewVO paymentPreview) {
        this.paymentPreview = paymentPreview;
    }

    public void setPaymentRequest(final PaymentRequestVO paymentRequest) {
        this.paymentRequest = paymentRequest;
    }
}

/*
 * Carries the input for acting on a payment request: the request itself, optional comments and a
 * confirmation password. Each is a field with a getter and setter plus a static Property
 * descriptor. The kind of action is not stored here; the PaymentRequestAction enum holds those
 * values separately.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for payment request action.
 */
public class PaymentRequestActionDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, PaymentRequestActionDTO> CONFIRMATION_PASSWORD = new Property<>(PaymentRequestActionDTO.class, "confirmationPassword", String.class);
    public static final Property<PaymentRequestVO, PaymentRequestActionDTO> PAYMENT_REQUEST = new Property<>(PaymentRequestActionDTO.class, "paymentRequest", PaymentRequestVO.class);
    public static final Property<String, PaymentRequestActionDTO> COMMENTS = new Property<>(PaymentRequestActionDTO.class, "comments", String.class);

    /**
     * The confirmation password is kept as a plain String and its getter returns it as is.
     */
    private String confirmationPassword;
    private PaymentRequestVO paymentRequest;
    /**
     * Comments are free text, and null until set.
     */
    private String comments;

    public String getComments() {
        return comments;
    }

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public PaymentRequestVO getPaymentRequest() {
        return paymentRequest;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setPaymentRequest(final PaymentRequestVO paymentRequest) {
        this.paymentRequest = paymentRequest;
    }
}

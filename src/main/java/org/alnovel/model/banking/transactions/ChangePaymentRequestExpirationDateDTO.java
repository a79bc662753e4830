/*
 * Carries one request to move a payment request's expiration: the payment request itself, the new
 * expiration date, optional comments and a confirmation password. It only holds these four values,
 * with paired getters and setters and no validation, for other code to fill and read.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for change payment request expiration date.
 */
public class ChangePaymentRequestExpirationDateDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs a field name string with its value class, and the strings equal the
     * field names below, so a rename must change both to keep them equal.
     */
    public static final Property<DateTime, ChangePaymentRequestExpirationDateDTO> NEW_EXPIRATION_DATE = new Property<>(ChangePaymentRequestExpirationDateDTO.class, "newExpirationDate", DateTime.class);
    public static final Property<String, ChangePaymentRequestExpirationDateDTO> COMMENTS = new Property<>(ChangePaymentRequestExpirationDateDTO.class, "comments", String.class);
    public static final Property<String, ChangePaymentRequestExpirationDateDTO> CONFIRMATION_PASSWORD = new Property<>(ChangePaymentRequestExpirationDateDTO.class, "confirmationPassword", String.class);
    public static final Property<PaymentRequestVO, ChangePaymentRequestExpirationDateDTO> PAYMENT_REQUEST = new Property<>(ChangePaymentRequestExpirationDateDTO.class, "paymentRequest", PaymentRequestVO.class);

    private DateTime newExpirationDate;
    private String comments;
    /**
     * Held as a plain String exactly as given, with no processing in this class.
     */
    private String confirmationPassword;
    /**
     * A reference to the payment request being changed, stored as given, so it may be null if
     * never set.
     */
    private PaymentRequestVO paymentRequest;

    public String getComments() {
        return comments;
    }

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public DateTime getNewExpirationDate() {
        return newExpirationDate;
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

    public void setNewExpirationDate(final DateTime newExpirationDate) {
        this.newExpirationDate = newExpirationDate;
    }

    public void setPaymentRequest(final PaymentRequestVO paymentRequest) {
        this.paymentRequest = paymentRequest;
    }
}

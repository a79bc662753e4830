/*
 * Carries one action on an external payment: the payment acted on, optional comments and a
 * confirmation password. It holds no field for which action to take, so that choice must come from
 * elsewhere.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for external payment action.
 */
public class ExternalPaymentActionDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant names a field below by an equal string and gives its value class.
     */
    public static final Property<String, ExternalPaymentActionDTO> CONFIRMATION_PASSWORD = new Property<>(ExternalPaymentActionDTO.class, "confirmationPassword", String.class);
    public static final Property<ExternalPaymentVO, ExternalPaymentActionDTO> EXTERNAL_PAYMENT = new Property<>(ExternalPaymentActionDTO.class, "externalPayment", ExternalPaymentVO.class);
    public static final Property<String, ExternalPaymentActionDTO> COMMENTS = new Property<>(ExternalPaymentActionDTO.class, "comments", String.class);

    private String confirmationPassword;
    /**
     * The external payment the action applies to, stored as given and null until set.
     */
    private ExternalPaymentVO externalPayment;
    private String comments;

    public String getComments() {
        return comments;
    }

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public ExternalPaymentVO getExternalPayment() {
        return externalPayment;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setExternalPayment(final ExternalPaymentVO externalPayment) {
        this.externalPayment = externalPayment;
    }
}

/*
 * Extends the payment preview with what is needed to confirm an external payment: the payment to
 * be made, the input for a confirmation password, a confirmation message and a flag to skip
 * confirmation. The fields are independent and nothing here ties the skip flag to the others.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;

/**
 * Value object for external payment preview.
 */
public class ExternalPaymentPreviewVO extends BasePaymentPreviewVO {

    private static final long serialVersionUID = 1L;

    public static final Property<PerformExternalPaymentDTO, ExternalPaymentPreviewVO> PAYMENT = new Property<>(ExternalPaymentPreviewVO.class, "payment", PerformExternalPaymentDTO.class);
    public static final Property<CredentialInputDTO, ExternalPaymentPreviewVO> CONFIRMATION_PASSWORD_INPUT = new Property<>(ExternalPaymentPreviewVO.class, "confirmationPasswordInput", CredentialInputDTO.class);
    public static final Property<String, ExternalPaymentPreviewVO> CONFIRMATION_MESSAGE = new Property<>(ExternalPaymentPreviewVO.class, "confirmationMessage", String.class);
    /**
     * Gives Boolean as the value class for a field that is a primitive boolean with an is-prefixed
     * getter.
     */
    public static final Property<Boolean, ExternalPaymentPreviewVO> SKIP_CONFIRMATION = new Property<>(ExternalPaymentPreviewVO.class, "skipConfirmation", Boolean.class);

    /**
     * The payment that the preview describes, held in the same form as the request for performing
     * it.
     */
    private PerformExternalPaymentDTO payment;
    /**
     * Describes the input for a confirmation password, not a password value, so this preview
     * carries no password itself.
     */
    private CredentialInputDTO confirmationPasswordInput;
    private String confirmationMessage;
    /**
     * Starts false, so unless it is set, the preview does not ask to skip confirmation.
     */
    private boolean skipConfirmation;

    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public PerformExternalPaymentDTO getPayment() {
        return payment;
    }

    public boolean isSkipConfirmation() {
        return skipConfirmation;
    }

    public void setConfirmationMessage(final String confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setPayment(final PerformExternalPaymentDTO payment) {
        this.payment = payment;
    }

    public void setSkipConfirmation(final boolean skipConfirmation) {
        this.skipConfirmation = skipConfirmation;
    }
}

/*
 * Extends the base payment preview with what an internal payment adds: the destination account,
 * how confirmation is requested, and whether authorization is pending. The credential input,
 * confirmation message and destination account are object references that stay null until set,
 * while the two flags are primitives that start false. Each value also has a static descriptor
 * constant naming its field.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.accounts.AccountVO;

/**
 * Value object for base internal payment preview.
 */
public class BaseInternalPaymentPreviewVO extends BasePaymentPreviewVO {

    private static final long serialVersionUID = 1L;

    public static final Property<CredentialInputDTO, BaseInternalPaymentPreviewVO> CONFIRMATION_PASSWORD_INPUT = new Property<>(BaseInternalPaymentPreviewVO.class, "confirmationPasswordInput", CredentialInputDTO.class);
    public static final Property<String, BaseInternalPaymentPreviewVO> CONFIRMATION_MESSAGE = new Property<>(BaseInternalPaymentPreviewVO.class, "confirmationMessage", String.class);
    public static final Property<Boolean, BaseInternalPaymentPreviewVO> PENDING_AUTHORIZATION = new Property<>(BaseInternalPaymentPreviewVO.class, "pendingAuthorization", Boolean.class);
    public static final Property<Boolean, BaseInternalPaymentPreviewVO> SKIP_CONFIRMATION = new Property<>(BaseInternalPaymentPreviewVO.class, "skipConfirmation", Boolean.class);
    public static final Property<AccountVO, BaseInternalPaymentPreviewVO> TO_ACCOUNT = new Property<>(BaseInternalPaymentPreviewVO.class, "toAccount", AccountVO.class);

    private CredentialInputDTO confirmationPasswordInput;
    private String confirmationMessage;
    /**
     * Primitive boolean although PENDING_AUTHORIZATION declares Boolean.class; it can never be
     * null and its accessor is isPendingAuthorization.
     */
    private boolean pendingAuthorization;
    /**
     * Independent of confirmationPasswordInput: setting one does not change the other, so each is
     * set separately by whoever fills the preview.
     */
    private boolean skipConfirmation;
    private AccountVO toAccount;

    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    /**
     * Destination account; its counterpart fromAccount is inherited from the base preview.
     */
    public AccountVO getToAccount() {
        return toAccount;
    }

    public boolean isPendingAuthorization() {
        return pendingAuthorization;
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

    public void setPendingAuthorization(final boolean pendingAuthorization) {
        this.pendingAuthorization = pendingAuthorization;
    }

    public void setSkipConfirmation(final boolean skipConfirmation) {
        this.skipConfirmation = skipConfirmation;
    }

    public void setToAccount(final AccountVO toAccount) {
        this.toAccount = toAccount;
    }
}

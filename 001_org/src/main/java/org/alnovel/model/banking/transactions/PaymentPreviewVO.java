package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;

import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.rates.HasRates;

/**
 * Value object for payment preview.
 */
public class PaymentPreviewVO extends BaseInternalPaymentPreviewVO implements HasRates {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, PaymentPreviewVO> D_RATE = new Property<>(PaymentPreviewVO.class, "dRate", BigDecimal.class);
    public static final Property<BigDecimal, PaymentPreviewVO> A_RATE = new Property<>(PaymentPreviewVO.class, "aRate", BigDecimal.class);
    public static final Property<PerformPaymentDTO, PaymentPreviewVO> PAYMENT = new Property<>(PaymentPreviewVO.class, "payment", PerformPaymentDTO.class);
    public static final Property<CredentialInputDTO, PaymentPreviewVO> CONFIRMATION_PASSWORD_INPUT = new Property<>(PaymentPreviewVO.class, "confirmationPasswordInput", CredentialInputDTO.class);
    public static final Property<String, PaymentPreviewVO> CONFIRMATION_MESSAGE = new Property<>(PaymentPreviewVO.class, "confirmationMessage", String.class);
    public static final Property<Boolean, PaymentPreviewVO> PENDING_AUTHORIZATION = new Property<>(PaymentPreviewVO.class, "pendingAuthorization", Boolean.class);
    public static final Property<BigDecimal, PaymentPreviewVO> PREVIOUS_DRATE = new Property<>(PaymentPreviewVO.class, "previousDRate", BigDecimal.class);
    public static final Property<Boolean, PaymentPreviewVO> SKIP_CONFIRMATION = new Property<>(PaymentPreviewVO.class, "skipConfirmation", Boolean.class);
    public static final Property<AccountVO, PaymentPreviewVO> TO_ACCOUNT = new Property<>(PaymentPreviewVO.class, "toAccount", AccountVO.class);
    public static final Property<BigDecimal, PaymentPreviewVO> TRANSFER_DRATE = new Property<>(PaymentPreviewVO.class, "transferDRate", BigDecimal.class);

    private BigDecimal dRate;
    private BigDecimal aRate;
    private PerformPaymentDTO payment;
    private CredentialInputDTO confirmationPasswordInput;
    private String confirmationMessage;
    private boolean pendingAuthorization;
    private BigDecimal previousDRate;
    private boolean skipConfirmation;
    private AccountVO toAccount;
    private BigDecimal transferDRate;

    public BigDecimal getARate() {
        return aRate;
    }

    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public BigDecimal getDRate() {
        return dRate;
    }

    public PerformPaymentDTO getPayment() {
        return payment;
    }

    public BigDecimal getPreviousDRate() {
        return previousDRate;
    }

    public AccountVO getToAccount() {
        return toAccount;
    }

    public BigDecimal getTransferDRate() {
        return transferDRate;
    }

    public boolean isPendingAuthorization() {
        return pendingAuthorization;
    }

    public boolean isSkipConfirmation() {
        return skipConfirmation;
    }

    public void setARate(final BigDecimal aRate) {
        this.aRate = aRate;
    }

    public void setConfirmationMessage(final String confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setDRate(final BigDecimal dRate) {
        this.dRate = dRate;
    }

    public void setPayment(final PerformPaymentDTO payment) {
        this.payment = payment;
    }

    public void setPendingAuthorization(final boolean pendingAuthorization) {
        this.pendingAuthorization = pendingAuthorization;
    }

    public void setPreviousDRate(final BigDecimal previousDRate) {
        this.previousDRate = previousDRate;
    }

    public void setSkipConfirmation(final boolean skipConfirmation) {
        this.skipConfirmation = skipConfirmation;
    }

    public void setToAccount(final AccountVO toAccount) {
        this.toAccount = toAccount;
    }

    public void setTransferDRate(final BigDecimal transferDRate) {
        this.transferDRate = transferDRate;
    }
}

/*
 * Extends the voucher transaction preview with the RedeemVoucherDTO being previewed. It also holds
 * the canSendPin flag and the PIN credential input that appear on RedeemVoucherData. Fields are
 * stored and returned as given, and nothing is copied between the preview and the DTO.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;

/**
 * Value object for redeem voucher preview.
 */
public class RedeemVoucherPreviewVO extends VoucherTransactionPreviewVO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, RedeemVoucherPreviewVO> CAN_SEND_PIN = new Property<>(RedeemVoucherPreviewVO.class, "canSendPin", Boolean.class);
    public static final Property<CredentialInputDTO, RedeemVoucherPreviewVO> PIN_INPUT = new Property<>(RedeemVoucherPreviewVO.class, "pinInput", CredentialInputDTO.class);
    /**
     * The nested DTO carries the amount, the payment custom values and the PIN. Replacing it swaps
     * the whole object, and any earlier reference still points at the old one.
     */
    public static final Property<RedeemVoucherDTO, RedeemVoucherPreviewVO> REDEEM = new Property<>(RedeemVoucherPreviewVO.class, "redeem", RedeemVoucherDTO.class);

    private boolean canSendPin;
    private CredentialInputDTO pinInput;
    private RedeemVoucherDTO redeem;

    public CredentialInputDTO getPinInput() {
        return pinInput;
    }

    public RedeemVoucherDTO getRedeem() {
        return redeem;
    }

    public boolean isCanSendPin() {
        return canSendPin;
    }

    public void setCanSendPin(final boolean canSendPin) {
        this.canSendPin = canSendPin;
    }

    public void setPinInput(final CredentialInputDTO pinInput) {
        this.pinInput = pinInput;
    }

    public void setRedeem(final RedeemVoucherDTO redeem) {
        this.redeem = redeem;
    }
}

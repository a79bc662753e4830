package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for change voucher pin.
 */
public class ChangeVoucherPinDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ChangeVoucherPinDTO> CONFIRM_NEW_PIN = new Property<>(ChangeVoucherPinDTO.class, "confirmNewPin", String.class);
    public static final Property<String, ChangeVoucherPinDTO> NEW_PIN = new Property<>(ChangeVoucherPinDTO.class, "newPin", String.class);
    public static final Property<String, ChangeVoucherPinDTO> OLD_PIN = new Property<>(ChangeVoucherPinDTO.class, "oldPin", String.class);
    public static final Property<String, ChangeVoucherPinDTO> CONFIRMATION_PASSWORD = new Property<>(ChangeVoucherPinDTO.class, "confirmationPassword", String.class);
    public static final Property<VoucherVO, ChangeVoucherPinDTO> VOUCHER = new Property<>(ChangeVoucherPinDTO.class, "voucher", VoucherVO.class);

    private String confirmNewPin;
    private String newPin;
    private String oldPin;
    private String confirmationPassword;
    private VoucherVO voucher;

    public String getConfirmNewPin() {
        return confirmNewPin;
    }

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public String getNewPin() {
        return newPin;
    }

    public String getOldPin() {
        return oldPin;
    }

    public VoucherVO getVoucher() {
        return voucher;
    }

    public void setConfirmNewPin(final String confirmNewPin) {
        this.confirmNewPin = confirmNewPin;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setNewPin(final String newPin) {
        this.newPin = newPin;
    }

    public void setOldPin(final String oldPin) {
        this.oldPin = oldPin;
    }

    public void setVoucher(final VoucherVO voucher) {
        this.voucher = voucher;
    }
}

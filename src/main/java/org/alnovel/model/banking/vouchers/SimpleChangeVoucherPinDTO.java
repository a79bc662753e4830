/*
 * Carries three PIN strings, an old one, a new one and a confirmation of the new one, as
 * independent fields with plain accessors. The static Property constants name each field by the
 * same string.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for simple change voucher pin.
 */
public class SimpleChangeVoucherPinDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, SimpleChangeVoucherPinDTO> CONFIRM_NEW_PIN = new Property<>(SimpleChangeVoucherPinDTO.class, "confirmNewPin", String.class);
    public static final Property<String, SimpleChangeVoucherPinDTO> NEW_PIN = new Property<>(SimpleChangeVoucherPinDTO.class, "newPin", String.class);
    public static final Property<String, SimpleChangeVoucherPinDTO> OLD_PIN = new Property<>(SimpleChangeVoucherPinDTO.class, "oldPin", String.class);

    /**
     * The three values are stored as given and are not compared here, so setNewPin and
     * setConfirmNewPin accept different strings alike.
     */
    private String confirmNewPin;
    private String newPin;
    private String oldPin;

    public String getConfirmNewPin() {
        return confirmNewPin;
    }

    public String getNewPin() {
        return newPin;
    }

    public String getOldPin() {
        return oldPin;
    }

    public void setConfirmNewPin(final String confirmNewPin) {
        this.confirmNewPin = confirmNewPin;
    }

    public void setNewPin(final String newPin) {
        this.newPin = newPin;
    }

    public void setOldPin(final String oldPin) {
        this.oldPin = oldPin;
    }
}

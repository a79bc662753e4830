/*
 * Extends the perform transaction parameters with a PIN string for redeeming. It is stored as
 * given, null until set, and named by the PIN property descriptor.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Property;

/**
 * Data transfer object for redeem voucher.
 */
public class RedeemVoucherDTO extends PerformVoucherTransactionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, RedeemVoucherDTO> PIN = new Property<>(RedeemVoucherDTO.class, "pin", String.class);

    private String pin;

    public String getPin() {
        return pin;
    }

    public void setPin(final String pin) {
        this.pin = pin;
    }
}

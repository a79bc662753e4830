/*
 * Carries a PIN and a token as two plain strings, each with a getter, a setter and a static
 * Property constant of the same name. No code here links the two values.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Parameters for unblock voucher.
 */
public class UnblockVoucherParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, UnblockVoucherParams> PIN = new Property<>(UnblockVoucherParams.class, "pin", String.class);
    public static final Property<String, UnblockVoucherParams> TOKEN = new Property<>(UnblockVoucherParams.class, "token", String.class);

    private String pin;
    /**
     * Both fields start null, and nothing here requires either one to be set.
     */
    private String token;

    public String getPin() {
        return pin;
    }

    public String getToken() {
        return token;
    }

    public void setPin(final String pin) {
        this.pin = pin;
    }

    public void setToken(final String token) {
        this.token = token;
    }
}

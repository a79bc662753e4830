package org.alnovel.model.access.pins;

import org.alnovel.model.Bean;

/**
 * The result of setting a PIN: the PIN and the principal and salt for using it.
 */
public class CreatePinDTO extends Bean {

    private static final long serialVersionUID = 1L;

    private PinDetailedVO pin;
    private String principal;
    private String salt;

    public PinDetailedVO getPin() {
        return pin;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getSalt() {
        return salt;
    }

    public void setPin(final PinDetailedVO pin) {
        this.pin = pin;
    }

    public void setPrincipal(final String principal) {
        this.principal = principal;
    }

    public void setSalt(final String salt) {
        this.salt = salt;
    }

}

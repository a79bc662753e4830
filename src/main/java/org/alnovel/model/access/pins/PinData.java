/*
 * Pairs a PIN's DTO with a canManage flag. The flag is a primitive, so it is false until set,
 * while the PIN reference is null until set.
 */
package org.alnovel.model.access.pins;

import org.alnovel.model.Bean;

/**
 * Data for editing a PIN.
 */
public class PinData extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean canManage;
    private PinDTO pin;

    public PinDTO getPin() {
        return pin;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setPin(final PinDTO pin) {
        this.pin = pin;
    }

}

/*
 * Adds the new PIN and its repeated entry to the inherited current credentials, so a single object
 * carries both the old and the new values.
 */
package org.alnovel.model.access.pins;

import org.alnovel.model.Property;

/**
 * The new PIN and its confirmation, with the current credentials.
 */
public class NewCredentialsForPinManage extends CurrentCredentialsForPinManage {

    private static final long serialVersionUID = 1L;

    public static final Property<String, NewCredentialsForPinManage> PIN = new Property<>(NewCredentialsForPinManage.class, "pin", String.class);
    public static final Property<String, NewCredentialsForPinManage> PIN_CONFIRMATION = new Property<>(NewCredentialsForPinManage.class, "pinConfirmation", String.class);

    /**
     * pin and pinConfirmation are stored independently; this class never compares them, so a
     * mismatch passes through unchanged.
     */
    private String pin;
    private String pinConfirmation;

    public String getPin() {
        return pin;
    }

    public String getPinConfirmation() {
        return pinConfirmation;
    }

    public void setPin(final String pin) {
        this.pin = pin;
    }

    public void setPinConfirmation(final String pinConfirmation) {
        this.pinConfirmation = pinConfirmation;
    }

}

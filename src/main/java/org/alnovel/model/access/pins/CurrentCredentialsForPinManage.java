/*
 * Holds a current password and a current PIN as two nullable Strings, with a descriptor constant
 * per field whose name string must match that field.
 */
package org.alnovel.model.access.pins;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * The current credentials given to manage a PIN: the current PIN or the current password.
 */
public class CurrentCredentialsForPinManage extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, CurrentCredentialsForPinManage> CURRENT_PASSWORD = new Property<>(CurrentCredentialsForPinManage.class, "currentPassword", String.class);
    public static final Property<String, CurrentCredentialsForPinManage> CURRENT_PIN = new Property<>(CurrentCredentialsForPinManage.class, "currentPin", String.class);

    /**
     * Nothing here requires exactly one of the two to be set: both may be null or both filled, so
     * callers must decide which one to check.
     */
    private String currentPassword;
    private String currentPin;

    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getCurrentPin() {
        return currentPin;
    }

    public void setCurrentPassword(final String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setCurrentPin(final String currentPin) {
        this.currentPin = currentPin;
    }

}

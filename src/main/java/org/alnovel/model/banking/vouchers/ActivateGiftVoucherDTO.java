/*
 * Groups two nested inputs, notification settings and a PIN, as plain getter and setter properties
 * with no checks. Both fields start null, and each setter stores the given reference as is, so a
 * caller that later changes that object also changes what this bean holds.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for activate gift voucher.
 */
public class ActivateGiftVoucherDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The string passed to each constant equals its field name below, so a rename should change
     * both.
     */
    public static final Property<SimpleChangeVoucherNotificationSettingsDTO, ActivateGiftVoucherDTO> NOTIFICATION = new Property<>(ActivateGiftVoucherDTO.class, "notification", SimpleChangeVoucherNotificationSettingsDTO.class);
    public static final Property<SimpleChangeVoucherPinDTO, ActivateGiftVoucherDTO> PIN = new Property<>(ActivateGiftVoucherDTO.class, "pin", SimpleChangeVoucherPinDTO.class);

    private SimpleChangeVoucherNotificationSettingsDTO notification;
    private SimpleChangeVoucherPinDTO pin;

    public SimpleChangeVoucherNotificationSettingsDTO getNotification() {
        return notification;
    }

    public SimpleChangeVoucherPinDTO getPin() {
        return pin;
    }

    public void setNotification(final SimpleChangeVoucherNotificationSettingsDTO notification) {
        this.notification = notification;
    }

    public void setPin(final SimpleChangeVoucherPinDTO pin) {
        this.pin = pin;
    }
}

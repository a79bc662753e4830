/*
 * Carries an e-mail, a mobile phone and a notifications flag as plain fields with one getter and
 * one setter each. Each static Property constant names one field by the same string and type, so a
 * renamed field needs its constant's string changed to match.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for simple change voucher notification settings.
 */
public class SimpleChangeVoucherNotificationSettingsDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, SimpleChangeVoucherNotificationSettingsDTO> EMAIL = new Property<>(SimpleChangeVoucherNotificationSettingsDTO.class, "email", String.class);
    public static final Property<String, SimpleChangeVoucherNotificationSettingsDTO> MOBILE_PHONE = new Property<>(SimpleChangeVoucherNotificationSettingsDTO.class, "mobilePhone", String.class);
    /**
     * ENABLE_NOTIFICATIONS is typed Boolean, but the field it names is a primitive boolean, so the
     * value is never null and reads false on a new instance.
     */
    public static final Property<Boolean, SimpleChangeVoucherNotificationSettingsDTO> ENABLE_NOTIFICATIONS = new Property<>(SimpleChangeVoucherNotificationSettingsDTO.class, "enableNotifications", Boolean.class);

    private String email;
    private String mobilePhone;
    private boolean enableNotifications;

    public String getEmail() {
        return email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public boolean isEnableNotifications() {
        return enableNotifications;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setEnableNotifications(final boolean enableNotifications) {
        this.enableNotifications = enableNotifications;
    }

    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}

/*
 * Extends the base notification settings with a user's email and SMS mailing choices, message
 * forwarding to email, and a list of per-account settings. Unlike the Boolean flags in
 * NotificationTypeSettingsDTO, the three choices here are primitive booleans that default to false
 * and can never be null.
 */
package org.alnovel.model.messaging.notificationsettings;

import java.util.List;

import org.alnovel.model.ListProperty;

/**
 * Data used to create or edit user notification settings.
 */
public class UserNotificationSettingsDTO extends NotificationSettingsDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Typed list handle named "accountNotificationSettings" to match the field, with
     * AccountNotificationSettingsDTO as the element type.
     */
    public static final ListProperty<AccountNotificationSettingsDTO, UserNotificationSettingsDTO> ACCOUNT_NOTIFICATION_SETTINGS = new ListProperty<>(UserNotificationSettingsDTO.class, "accountNotificationSettings", AccountNotificationSettingsDTO.class);

    /**
     * Null until its setter runs. The getter hands back the stored list, not a copy.
     */
    private List<AccountNotificationSettingsDTO> accountNotificationSettings;
    private boolean emailMailings;
    private boolean fwdMessageToEmail;
    private boolean smsMailings;

    public List<AccountNotificationSettingsDTO> getAccountNotificationSettings() {
        return accountNotificationSettings;
    }

    public boolean isEmailMailings() {
        return emailMailings;
    }

    public boolean isFwdMessageToEmail() {
        return fwdMessageToEmail;
    }

    public boolean isSmsMailings() {
        return smsMailings;
    }

    public void setAccountNotificationSettings(final List<AccountNotificationSettingsDTO> accountNotificationSettings) {
        this.accountNotificationSettings = accountNotificationSettings;
    }

    public void setEmailMailings(final boolean emailMailings) {
        this.emailMailings = emailMailings;
    }

    public void setFwdMessageToEmail(final boolean fwdMessageToEmail) {
        this.fwdMessageToEmail = fwdMessageToEmail;
    }

    public void setSmsMailings(final boolean smsMailings) {
        this.smsMailings = smsMailings;
    }
}

package org.alnovel.model.messaging.notificationsettings;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data for user notification settings.
 */
public class UserNotificationSettingsData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<UserNotificationSettingsDTO, UserNotificationSettingsData> NOTIFICATION_SETTINGS = new Property<>(UserNotificationSettingsData.class, "notificationSettings", UserNotificationSettingsDTO.class);

    private boolean appAllowed;
    private boolean emailAllowed;
    private boolean emailMailingsAllowed;
    private boolean forwardAllowed;
    private UserNotificationSettingsDTO notificationSettings;
    private boolean smsAllowed;
    private boolean smsMailingsAllowed;

    public UserNotificationSettingsDTO getNotificationSettings() {
        return notificationSettings;
    }

    public boolean isAppAllowed() {
        return appAllowed;
    }

    public boolean isEmailAllowed() {
        return emailAllowed;
    }

    public boolean isEmailMailingsAllowed() {
        return emailMailingsAllowed;
    }

    public boolean isForwardAllowed() {
        return forwardAllowed;
    }

    public boolean isSmsAllowed() {
        return smsAllowed;
    }

    public boolean isSmsMailingsAllowed() {
        return smsMailingsAllowed;
    }

    public void setAppAllowed(final boolean appAllowed) {
        this.appAllowed = appAllowed;
    }

    public void setEmailAllowed(final boolean emailAllowed) {
        this.emailAllowed = emailAllowed;
    }

    public void setEmailMailingsAllowed(final boolean emailMailingsAllowed) {
        this.emailMailingsAllowed = emailMailingsAllowed;
    }

    public void setForwardAllowed(final boolean forwardAllowed) {
        this.forwardAllowed = forwardAllowed;
    }

    public void setNotificationSettings(final UserNotificationSettingsDTO notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void setSmsAllowed(final boolean smsAllowed) {
        this.smsAllowed = smsAllowed;
    }

    public void setSmsMailingsAllowed(final boolean smsMailingsAllowed) {
        this.smsMailingsAllowed = smsMailingsAllowed;
    }
}

/*
 * Carries what a user's notification settings view needs: the user, role and SMS and email context
 * it inherits, the user's editable UserNotificationSettingsDTO, and flags for which further
 * options are allowed, namely app notifications, app, email and SMS mailings, and forwarding. The
 * flags and the DTO are independent fields. Nothing here keeps, for example, emailMailings in the
 * DTO false when emailMailingsAllowed is false, so any such rule belongs to the code that fills or
 * reads this object.
 */
package org.alnovel.model.messaging.notificationsettings;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data for user notification settings.
 */
public class UserNotificationSettingsData extends NotificationSettingsData {

    private static final long serialVersionUID = 1L;

    /**
     * Typed handle named "notificationSettings" to match the field, with
     * UserNotificationSettingsDTO as the value type.
     */
    public static final Property<UserNotificationSettingsDTO, UserNotificationSettingsData> NOTIFICATION_SETTINGS = new Property<>(UserNotificationSettingsData.class, "notificationSettings", UserNotificationSettingsDTO.class);

    /**
     * All five allow flags are primitive and default to false, so a flag that was never set reads
     * as not allowed.
     */
    private boolean appAllowed;
    private boolean appMailingsAllowed;
    private boolean emailMailingsAllowed;
    private boolean forwardAllowed;
    private UserNotificationSettingsDTO notificationSettings;
    private boolean smsMailingsAllowed;

    public UserNotificationSettingsDTO getNotificationSettings() {
        return notificationSettings;
    }

    public boolean isAppAllowed() {
        return appAllowed;
    }

    public boolean isAppMailingsAllowed() {
        return appMailingsAllowed;
    }

    public boolean isEmailMailingsAllowed() {
        return emailMailingsAllowed;
    }

    public boolean isForwardAllowed() {
        return forwardAllowed;
    }

    public boolean isSmsMailingsAllowed() {
        return smsMailingsAllowed;
    }

    public void setAppAllowed(final boolean appAllowed) {
        this.appAllowed = appAllowed;
    }

    public void setAppMailingsAllowed(final boolean appMailingsAllowed) {
        this.appMailingsAllowed = appMailingsAllowed;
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

    public void setSmsMailingsAllowed(final boolean smsMailingsAllowed) {
        this.smsMailingsAllowed = smsMailingsAllowed;
    }
}

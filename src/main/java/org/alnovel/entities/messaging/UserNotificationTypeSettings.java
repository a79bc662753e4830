/*
 * Notification settings entity for one user notification type, stored in the shared settings table
 * and picked out by the discriminator value USER. Each row belongs to exactly one parent
 * UserNotificationSettings and adds an in-app delivery flag.
 */
package org.alnovel.entities.messaging;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.model.messaging.notifications.UserNotificationType;

@Entity
@DiscriminatorValue("USER")
public class UserNotificationTypeSettings extends NotificationTypeSettings {

    /**
     * The column is fixed once the row is inserted, because updatable=false keeps later updates
     * from writing it, and it is stored through UserNotificationTypeConverter.
     */
    @Basic
    @Column(name = "type", updatable = false, nullable = false)
    @Convert(converter = UserNotificationTypeConverter.class)
    @ReadOnlyFromDTO(onInsert = false)
    private UserNotificationType type;

    /**
     * Every row must reference a parent settings record, and that parent is loaded lazily.
     */
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @JoinColumn(name = "settings_id", nullable = false)
    private UserNotificationSettings notificationSettings;
    /**
     * The column may hold NULL, so the field uses a nullable Boolean rather than a primitive.
     */
    @Basic
    @Column(name = "app")
    private Boolean notifyByApp;

    @Override
    public UserNotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    @Override
    public UserNotificationType getType() {
        return type;
    }

    /**
     * A null flag counts as false, so an unset column reads as "do not notify by app".
     */
    public boolean isNotifyByApp() {
        return Boolean.TRUE.equals(notifyByApp);
    }

    public void setNotificationSettings(UserNotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void setNotifyByApp(boolean notifyByApp) {
        this.notifyByApp = notifyByApp;
    }

    public void setType(UserNotificationType type) {
        this.type = type;
    }

}

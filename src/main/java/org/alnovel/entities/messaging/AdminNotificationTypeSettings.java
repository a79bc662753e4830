/*
 * JPA entity for the settings of one administrator notification type, stored as ADMIN rows of the
 * NotificationTypeSettings hierarchy and owned by one AdminNotificationSettings.
 */
package org.alnovel.entities.messaging;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.model.messaging.notifications.AdminNotificationType;

/**
 * Settings of a single administrator notification type.
 * @see AdminNotificationSettings
 */
@Entity
@DiscriminatorValue("ADMIN")
public class AdminNotificationTypeSettings extends NotificationTypeSettings {

    /**
     * Saved by constant name, and updatable=false keeps the column at its inserted value, so a
     * later setType is not written to the database.
     */
    @Basic
    @ReadOnlyFromDTO(onInsert = false)
    @Column(name = "type", nullable = false, updatable = false)
    @Enumerated(EnumType.STRING)
    private AdminNotificationType type;

    /**
     * Required: optional=false and a non-null join column mean the owning settings must be set
     * before persisting.
     */
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @JoinColumn(name = "settings_id", nullable = false)
    private AdminNotificationSettings notificationSettings;

    @Override
    public AdminNotificationType getType() {
        return type;
    }

    public void setType(final AdminNotificationType type) {
        this.type = type;
    }

    @Override
    public AdminNotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public void setNotificationSettings(final AdminNotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

}

/*
 * Admin-specific notification in the notifications table; rows whose subclass column holds ADMIN
 * load as this class. Its type is stored as the enum constant's name.
 */
package org.alnovel.entities.messaging;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.messaging.notifications.AdminNotificationType;

/**
 * A notification sent to an administrator
 */
@Entity
@DiscriminatorValue("ADMIN")
public class AdminNotification extends Notification {

    private static final long serialVersionUID = 1L;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "type")
    private AdminNotificationType type;

    /**
     * Narrows Notification's INotificationType return to AdminNotificationType, which therefore
     * implements that interface.
     */
    @Override
    public AdminNotificationType getType() {
        return type;
    }

    public void setType(final AdminNotificationType type) {
        this.type = type;
    }

}

/*
 * Notification subtype for users, stored with the discriminator value USER. Its type column is
 * converted to and from UserNotificationType by UserNotificationTypeConverter.
 */
package org.alnovel.entities.messaging;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.messaging.notifications.UserNotificationType;

/**
 * A notification sent to a user
 */
@Entity
@DiscriminatorValue("USER")
public class UserNotification extends Notification {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "type")
    @Convert(converter = UserNotificationTypeConverter.class)
    private UserNotificationType type;

    @Override
    public UserNotificationType getType() {
        // Returns the stored type, which is null until setType is called.
        return type;
    }

    public void setType(final UserNotificationType type) {
        this.type = type;
    }

}

/*
 * Stores a product notification of the ADMIN subtype whose admin notification type is saved in the
 * notification_type column through AdminNotificationTypeConverter. toString adds that type to the
 * inherited text.
 */
package org.alnovel.entities.users;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.entities.messaging.AdminNotificationTypeConverter;
import org.alnovel.model.messaging.notifications.AdminNotificationType;

@Entity
@Cacheable(true)
@DiscriminatorValue("ADMIN")
public class AdminProductNotification extends AbstractProductNotification {

    static final long serialVersionUID = -5817240127964424925L;

    @Column(name = "notification_type")
    @Convert(converter = AdminNotificationTypeConverter.class)
    private AdminNotificationType type;

    public AdminNotificationType getType() {
        return type;
    }

    public void setType(final AdminNotificationType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // When the type is unset, the text ends in " - null".
        return super.toString() + " - " + type;
    }
}

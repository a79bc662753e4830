/*
 * Pairs one NotificationVO with a NotificationsStatusVO so both travel in a single push payload.
 */
package org.alnovel.model.messaging.notifications;

import org.alnovel.model.Bean;

/**
 * Data for new notification push notification.
 */
public class NewNotificationPushNotificationData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields start null and are set independently; nothing here ties the status to the
     * notification.
     */
    private NotificationVO notification;
    private NotificationsStatusVO notificationsStatus;

    public NotificationVO getNotification() {
        return notification;
    }

    public NotificationsStatusVO getNotificationsStatus() {
        return notificationsStatus;
    }

    public void setNotification(final NotificationVO notification) {
        this.notification = notification;
    }

    public void setNotificationsStatus(final NotificationsStatusVO notificationsStatus) {
        this.notificationsStatus = notificationsStatus;
    }
}

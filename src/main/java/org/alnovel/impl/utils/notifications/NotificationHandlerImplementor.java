/*
 * Extends `NotificationHandler` with two entry points: `notify` delivers a typed notification to a
 * receiver with its URL, subject entity, related user and message arguments, and `notifyCustom`
 * sends a custom notification marked as fiscal or not.
 */
package org.alnovel.impl.utils.notifications;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.model.messaging.notifications.UserNotificationType;

public interface NotificationHandlerImplementor extends NotificationHandler {
    void notify(BasicUser receiver, UserNotificationType type, NotificationURL url, SimpleEntity notificationSubject, User relatedUser, Object... args);

    CustomNotificationResult notifyCustom(CustomNotification notification, boolean isFiscal);
}

package org.alnovel.model.messaging.notifications;

/**
 * Contract of user notification type.
 */
public interface UserNotificationType {

}

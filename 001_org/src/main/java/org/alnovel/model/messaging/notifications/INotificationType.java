package org.alnovel.model.messaging.notifications;

/**
 * Contract of i notification type.
 */
public interface INotificationType {

}

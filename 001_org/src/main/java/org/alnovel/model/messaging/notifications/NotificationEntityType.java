package org.alnovel.model.messaging.notifications;

/**
 * The possible notification entity type values.
 */
public enum NotificationEntityType {

}

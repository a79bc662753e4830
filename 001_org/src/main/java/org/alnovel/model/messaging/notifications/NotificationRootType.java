package org.alnovel.model.messaging.notifications;

/**
 * The possible notification root type values.
 */
public enum NotificationRootType {

}

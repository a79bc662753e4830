package org.alnovel.model.messaging.notifications;

/**
 * The possible personal notification type values.
 */
public enum PersonalNotificationType {

    BROKER_ASSIGNED,
    BROKER_UNASSIGNED,
    MAX_SMS_PER_MONTH_REACHED,
    PASSWORD_STATUS_CHANGED;
}

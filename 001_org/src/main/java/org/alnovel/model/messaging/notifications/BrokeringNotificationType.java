package org.alnovel.model.messaging.notifications;

/**
 * The possible brokering notification type values.
 */
public enum BrokeringNotificationType {

    AD_PENDING_AUTHORIZATION,
    MEMBER_ASSIGNED,
    MEMBER_UNASSIGNED;
}

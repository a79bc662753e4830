package org.alnovel.model.messaging.notifications;

/**
 * The groups of notification types a user may receive, each one an enum implementing
 * {@link UserNotificationType}.
 */
public enum NotificationRootType {

    ACCOUNT,
    BROKERING,
    FEEDBACK_AND_REFERENCE,
    MARKETPLACE_BUYER,
    MARKETPLACE_SELLER,
    PERSONAL;
}

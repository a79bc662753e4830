package org.alnovel.model.messaging.notifications;

/**
 * The type of a notification which a user receives. The types are grouped by
 * {@link NotificationRootType}, each group an enum implementing this interface.
 */
public interface UserNotificationType extends INotificationType {

    /**
     * How notifications of this type reach the operators of the user
     */
    OperatorNotificationPropagation getPropagation();

    /**
     * The group this type belongs to
     */
    NotificationRootType getRootType();
}

/*
 * Lists notification types a member receives about their own user, brokers, tokens, password
 * status and SMS quota. Five constants carry a null entity type, so callers must check
 * getNotificationEntityType before linking. COMPARATOR gives these key 6, the highest, so they are
 * listed last among all types.
 */
package org.alnovel.model.messaging.notifications;

import org.alnovel.model.access.Role;

/**
 * The notifications a user may receive about himself.
 */
public enum PersonalNotificationType implements UserNotificationType {

    BROKER_ASSIGNED(NotificationEntityType.USER),
    BROKER_UNASSIGNED(NotificationEntityType.USER),
    MAX_SMS_PER_MONTH_REACHED(null),
    NEW_TOKEN(null),
    NEW_TOKEN_PENDING_ACTIVATION(null),
    PASSWORD_STATUS_CHANGED(null),
    TOKEN_STATUS_CHANGED(null),
    USER_STATUS_CHANGED(NotificationEntityType.USER);

    private final NotificationEntityType notificationEntityType;

    private PersonalNotificationType(final NotificationEntityType notificationEntityType) {
        this.notificationEntityType = notificationEntityType;
    }

    @Override
    public NotificationEntityType getNotificationEntityType() {
        return notificationEntityType;
    }

    @Override
    public OperatorNotificationPropagation getPropagation() {
        // OWNER_ONLY for every constant: isPropagateToRestricted is false, so restricted operators
        // do not get them.
        return OperatorNotificationPropagation.OWNER_ONLY;
    }

    @Override
    public Role getRole() {
        return Role.MEMBER;
    }

    @Override
    public NotificationRootType getRootType() {
        return NotificationRootType.PERSONAL;
    }
}

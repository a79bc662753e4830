/*
 * Lists the broker notification types, each linking to an AD or USER entity, with fixed role
 * BROKER and root type BROKERING. COMPARATOR gives them key 2 (BROKERING ordinal 1 plus one), so
 * they follow account types.
 */
package org.alnovel.model.messaging.notifications;

import org.alnovel.model.access.Role;

/**
 * The notifications a broker may receive about his brokered users.
 */
public enum BrokeringNotificationType implements UserNotificationType {

    AD_PENDING_AUTHORIZATION(NotificationEntityType.AD),
    MEMBER_ASSIGNED(NotificationEntityType.USER),
    MEMBER_UNASSIGNED(NotificationEntityType.USER);

    private final NotificationEntityType notificationEntityType;

    private BrokeringNotificationType(final NotificationEntityType notificationEntityType) {
        this.notificationEntityType = notificationEntityType;
    }

    @Override
    public NotificationEntityType getNotificationEntityType() {
        return notificationEntityType;
    }

    /**
     * OWNER_ONLY for all constants; its isPropagateToRestricted is false, so restricted operators
     * are not reached.
     */
    @Override
    public OperatorNotificationPropagation getPropagation() {
        return OperatorNotificationPropagation.OWNER_ONLY;
    }

    @Override
    public Role getRole() {
        return Role.BROKER;
    }

    @Override
    public NotificationRootType getRootType() {
        return NotificationRootType.BROKERING;
    }
}

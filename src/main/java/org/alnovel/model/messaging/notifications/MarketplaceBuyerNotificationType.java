/*
 * Lists notification types a member gets on the buying side of the marketplace. All constants
 * except AD_INTEREST_NOTIFICATION and AD_QUESTION_ANSWERED link to an ORDER entity, and none has a
 * null entity type. Role, propagation and root type are shared by all constants, and COMPARATOR
 * gives them key 4 (MARKETPLACE_BUYER ordinal 3 plus one), then orders them by declaration order.
 */
package org.alnovel.model.messaging.notifications;

import org.alnovel.model.access.Role;

/**
 * The notifications a user may receive as buyer in the marketplace.
 */
public enum MarketplaceBuyerNotificationType implements UserNotificationType {

    AD_INTEREST_NOTIFICATION(NotificationEntityType.AD),
    AD_QUESTION_ANSWERED(NotificationEntityType.AD_QUESTION),
    ORDER_CANCELED_BUYER(NotificationEntityType.ORDER),
    ORDER_PAYMENT_CANCELED_BUYER(NotificationEntityType.ORDER),
    ORDER_PAYMENT_DENIED_BUYER(NotificationEntityType.ORDER),
    ORDER_PAYMENT_EXPIRED_BUYER(NotificationEntityType.ORDER),
    ORDER_PENDING_AUTHORIZATION_BUYER(NotificationEntityType.ORDER),
    ORDER_PENDING_BUYER(NotificationEntityType.ORDER),
    ORDER_PENDING_DELIVERY_DATA_BUYER(NotificationEntityType.ORDER),
    ORDER_REALIZED_SELLER(NotificationEntityType.ORDER),
    ORDER_REJECTED_BY_SELLER(NotificationEntityType.ORDER),
    SALE_PENDING_BUYER(NotificationEntityType.ORDER),
    SALE_REJECTED_SELLER(NotificationEntityType.ORDER);

    private final NotificationEntityType notificationEntityType;

    private MarketplaceBuyerNotificationType(final NotificationEntityType notificationEntityType) {
        this.notificationEntityType = notificationEntityType;
    }

    @Override
    public NotificationEntityType getNotificationEntityType() {
        return notificationEntityType;
    }

    @Override
    public OperatorNotificationPropagation getPropagation() {
        // ALL_OPERATORS for every constant, so restricted operators also receive these; unlike
        // AccountNotificationType there is no per-constant choice.
        return OperatorNotificationPropagation.ALL_OPERATORS;
    }

    @Override
    public Role getRole() {
        return Role.MEMBER;
    }

    @Override
    public NotificationRootType getRootType() {
        return NotificationRootType.MARKETPLACE_BUYER;
    }
}

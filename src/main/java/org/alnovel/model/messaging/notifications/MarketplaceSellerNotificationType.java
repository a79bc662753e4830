/*
 * Lists notification types a member gets on the selling side of the marketplace; each links to an
 * AD, AD_QUESTION or ORDER entity, and none is null. The stock constants ARTICLE_OUT_OF_STOCK and
 * LOW_STOCK_QUANTITY link to AD. Role MEMBER, ALL_OPERATORS propagation and root
 * MARKETPLACE_SELLER are shared, and COMPARATOR gives these key 5, after buyer types and before
 * personal ones.
 */
package org.alnovel.model.messaging.notifications;

import org.alnovel.model.access.Role;

/**
 * The notifications a user may receive as seller in the marketplace.
 */
public enum MarketplaceSellerNotificationType implements UserNotificationType {

    AD_AUTHORIZED(NotificationEntityType.AD),
    AD_EXPIRED(NotificationEntityType.AD),
    AD_QUESTION_CREATED(NotificationEntityType.AD_QUESTION),
    AD_REJECTED(NotificationEntityType.AD),
    ARTICLE_OUT_OF_STOCK(NotificationEntityType.AD),
    LOW_STOCK_QUANTITY(NotificationEntityType.AD),
    ORDER_CANCELED_SELLER(NotificationEntityType.ORDER),
    ORDER_CREATED(NotificationEntityType.ORDER),
    ORDER_PAYMENT_CANCELED_SELLER(NotificationEntityType.ORDER),
    ORDER_PAYMENT_DENIED_SELLER(NotificationEntityType.ORDER),
    ORDER_PAYMENT_EXPIRED_SELLER(NotificationEntityType.ORDER),
    ORDER_PENDING_AUTHORIZATION_SELLER(NotificationEntityType.ORDER),
    ORDER_PENDING_DELIVERY_DATA_SELLER(NotificationEntityType.ORDER),
    ORDER_REALIZED_BUYER(NotificationEntityType.ORDER),
    ORDER_REJECTED_BY_BUYER(NotificationEntityType.ORDER),
    SALE_REALIZED_BUYER(NotificationEntityType.ORDER);

    private final NotificationEntityType notificationEntityType;

    private MarketplaceSellerNotificationType(final NotificationEntityType notificationEntityType) {
        this.notificationEntityType = notificationEntityType;
    }

    @Override
    public NotificationEntityType getNotificationEntityType() {
        return notificationEntityType;
    }

    @Override
    public OperatorNotificationPropagation getPropagation() {
        return OperatorNotificationPropagation.ALL_OPERATORS;
    }

    @Override
    public Role getRole() {
        return Role.MEMBER;
    }

    @Override
    public NotificationRootType getRootType() {
        // Changing this would move the enum in listings, change every message key built by
        // keyPrefix and no longer match the MARKETPLACE_SELLER entry in INotificationType.Mapping.
        return NotificationRootType.MARKETPLACE_SELLER;
    }
}

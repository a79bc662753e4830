/*
 * Lists the notification types sent to administrators, each with the kind of entity it links to.
 * It implements INotificationType but not UserNotificationType, so COMPARATOR gives every constant
 * key 0, listing them before all user types, and keyPrefix uses the fixed "admin" root instead of
 * a root type.
 */
package org.alnovel.model.messaging.notifications;

import org.alnovel.model.access.Role;

/**
 * The notifications an administrator may receive.
 */
public enum AdminNotificationType implements INotificationType {

    AD_PENDING_AUTHORIZATION(NotificationEntityType.AD),
    APPLICATION_ERROR(NotificationEntityType.ERROR_LOG),
    EXTERNAL_PAYMENT_EXPIRED(NotificationEntityType.TRANSACTION),
    EXTERNAL_PAYMENT_PERFORMED_FAILED(NotificationEntityType.TRANSACTION),
    /**
     * Five constants pass null, so getNotificationEntityType returns null for them.
     */
    GENERATED_VOUCHERS_ABOUT_TO_EXPIRE(null),
    GENERATED_VOUCHERS_EXPIRED(null),
    NETWORK_CREATED(null),
    PAYMENT_AWAITING_AUTHORIZATION(NotificationEntityType.TRANSACTION),
    PAYMENT_PERFORMED(NotificationEntityType.TRANSACTION),
    SYSTEM_ALERT(null),
    USER_ALERT(NotificationEntityType.USER),
    USER_IMPORT_REGISTRATION(NotificationEntityType.USER),
    USER_REGISTRATION(NotificationEntityType.USER),
    VOUCHER_BUYING_ABOUT_TO_EXPIRE(null);

    private final NotificationEntityType notificationEntityType;

    private AdminNotificationType(final NotificationEntityType notificationEntityType) {
        this.notificationEntityType = notificationEntityType;
    }

    @Override
    public NotificationEntityType getNotificationEntityType() {
        return notificationEntityType;
    }

    @Override
    public Role getRole() {
        return Role.ADMIN;
    }
}

package org.alnovel.model.messaging.notifications;

/**
 * The kinds of entity a notification is about, which the apps use to link to it.
 */
public enum NotificationEntityType {

    AD,
    AD_QUESTION,
    ERROR_LOG,
    FEEDBACK,
    ORDER,
    PAYMENT_REQUEST,
    RECURRING_PAYMENT,
    REFERENCE,
    SCHEDULED_PAYMENT,
    TICKET,
    TRANSACTION,
    USER,
    VOUCHER;
}

package org.alnovel.model.messaging.notifications;

/**
 * The possible account notification category values.
 */
public enum AccountNotificationCategory {

    PERFORMED_TRANSACTION,
    RECEIVED_TRANSACTION;
}

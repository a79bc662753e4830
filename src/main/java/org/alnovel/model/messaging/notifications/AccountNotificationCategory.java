package org.alnovel.model.messaging.notifications;

/**
 * The categories of account notifications, which tell on which side of an account the notified
 * event stands.
 */
public enum AccountNotificationCategory {

    ACCOUNT,
    OPERATOR_AUTHORIZED_PAYMENT,
    PERFORMED_TRANSACTION,
    RECEIVED_TRANSACTION,
    TICKET,
    VOUCHER;
}

package org.alnovel.model.messaging.notificationsettings;

/**
 * The possible email unsubscribe type values.
 */
public enum EmailUnsubscribeType {

    MAILING,
    MESSAGE,
    NOTIFICATION;
}

package org.alnovel.model.messaging.notifications;

/**
 * The possible operator notification propagation values.
 */
public enum OperatorNotificationPropagation {

    ALL_OPERATORS,
    CUSTOM,
    DESTINATION_ONLY,
    OWNER_ONLY;
}

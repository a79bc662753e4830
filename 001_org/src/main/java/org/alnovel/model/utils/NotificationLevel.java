package org.alnovel.model.utils;

/**
 * The level of a message shown to the user.
 */
public enum NotificationLevel {
    INFORMATION,
    WARNING,
    ERROR
}

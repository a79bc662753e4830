package org.alnovel.model.utils;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when a push notification cannot be sent to the mobile application.
 */
public class AppNotificationException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public AppNotificationException(final String message) {
        super(message);
    }

    public AppNotificationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}

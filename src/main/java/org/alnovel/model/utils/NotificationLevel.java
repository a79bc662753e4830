package org.alnovel.model.utils;

import org.alnovel.utils.Pair;

/**
 * The level of a message shown to the user.
 */
public enum NotificationLevel {
    INFORMATION,
    WARNING,
    ERROR;

    /**
     * Reads the level from the beginning of a message, as a level name followed by a colon, such
     * as "WARNING: The limit is close", regardless of case. Returns the level, INFORMATION when
     * none is given, and the message without the level.
     */
    public static Pair<NotificationLevel, String> process(final String message) {
        if (message == null) {
            return Pair.create(INFORMATION, null);
        }
        final int colon = message.indexOf(':');
        if (colon > 0) {
            final String prefix = message.substring(0, colon).trim();
            for (final NotificationLevel level : values()) {
                if (level.name().equalsIgnoreCase(prefix)) {
                    return Pair.create(level, message.substring(colon + 1).trim());
                }
            }
        }
        return Pair.create(INFORMATION, message);
    }
}

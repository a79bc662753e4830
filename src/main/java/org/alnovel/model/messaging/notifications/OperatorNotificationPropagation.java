package org.alnovel.model.messaging.notifications;

/**
 * How a notification of a user is propagated to the user's operators.
 */
public enum OperatorNotificationPropagation {

    ALL_OPERATORS(true),
    CUSTOM(false),
    DESTINATION_ONLY(true),
    OWNER_ONLY(false);

    private final boolean propagateToRestricted;

    private OperatorNotificationPropagation(final boolean propagateToRestricted) {
        this.propagateToRestricted = propagateToRestricted;
    }

    /**
     * Returns whether operators with restricted permissions also receive the notification
     */
    public boolean isPropagateToRestricted() {
        return propagateToRestricted;
    }
}

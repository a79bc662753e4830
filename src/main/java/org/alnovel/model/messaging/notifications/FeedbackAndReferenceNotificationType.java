/*
 * Lists member notifications about feedback and references, each linking to a FEEDBACK or
 * REFERENCE entity, never null. Role, propagation and root type are the same for every constant.
 * COMPARATOR orders them with key 3 (FEEDBACK_AND_REFERENCE ordinal 2 plus one) and then in
 * declaration order, and keyPrefix places their message keys under that root.
 */
package org.alnovel.model.messaging.notifications;

import org.alnovel.model.access.Role;

/**
 * The notifications a user may receive about feedbacks on payments and references.
 */
public enum FeedbackAndReferenceNotificationType implements UserNotificationType {

    FEEDBACK_CHANGED(NotificationEntityType.FEEDBACK),
    FEEDBACK_CREATED(NotificationEntityType.FEEDBACK),
    FEEDBACK_EXPIRATION_REMINDER(NotificationEntityType.FEEDBACK),
    FEEDBACK_OPTIONAL(NotificationEntityType.FEEDBACK),
    FEEDBACK_REPLY_CREATED(NotificationEntityType.FEEDBACK),
    FEEDBACK_REQUIRED(NotificationEntityType.FEEDBACK),
    REFERENCE_CHANGED(NotificationEntityType.REFERENCE),
    REFERENCE_CREATED(NotificationEntityType.REFERENCE);

    private final NotificationEntityType notificationEntityType;

    private FeedbackAndReferenceNotificationType(final NotificationEntityType notificationEntityType) {
        this.notificationEntityType = notificationEntityType;
    }

    @Override
    public NotificationEntityType getNotificationEntityType() {
        return notificationEntityType;
    }

    /**
     * ALL_OPERATORS for every constant, so operators with restricted permissions receive these
     * too.
     */
    @Override
    public OperatorNotificationPropagation getPropagation() {
        return OperatorNotificationPropagation.ALL_OPERATORS;
    }

    @Override
    public Role getRole() {
        return Role.MEMBER;
    }

    @Override
    public NotificationRootType getRootType() {
        return NotificationRootType.FEEDBACK_AND_REFERENCE;
    }
}

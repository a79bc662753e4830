package org.alnovel.impl.utils.notifications;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.BasicUser;

/**
 * Handles notification messaging
 */
public interface NotificationHandler {

    /**
     * Shared attribute names; changing a value changes the key that every user of these constants
     * reads and writes.
     */
    public static final String ATTR_USER = "user";
    public static final String ATTR_TYPE = "type";
    public static final String ATTR_ENTITY = "entity";

    AdminNotificationsHandler admin();

    /**
     * Returns a sender of a notification with custom content to the given user
     */
    CustomNotificationSender custom(BasicUser user);

    /**
     * Returns the processing handler for the given {@link NotificationProcessingEntityType}
     *
     * @param target the entity type
     * @return the handler for the entity
     */
    <E extends SimpleEntity> EntityNotificationProcessingHandler<E> getProcessingHandler(NotificationProcessingEntityType<E> target);

    /**
     * Gets the accessor for the given user
     *
     * @param user the user to build the accessor
     * @return the accessor
     */
    UserNotificationsHandlerAccessor user(BasicUser user);

}

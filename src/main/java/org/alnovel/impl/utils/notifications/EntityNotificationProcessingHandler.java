package org.alnovel.impl.utils.notifications;

import java.util.List;

import org.alnovel.entities.SimpleEntity;

/**
 * Sends the notifications about entities of a {@link NotificationProcessingEntityType}, in
 * background, after they are created
 * @param <E> The entity type
 */
public interface EntityNotificationProcessingHandler<E extends SimpleEntity> {

    /**
     * Returns the type of entities this handler processes
     */
    NotificationProcessingEntityType<E> getType();

    /**
     * Loads the entities with the given ids which are still pending notification
     */
    List<E> loadToNotify(List<Long> ids);

    /**
     * Sends the notifications about the given entity
     */
    void process(E entity);
}

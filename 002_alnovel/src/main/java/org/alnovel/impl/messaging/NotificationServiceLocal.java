package org.alnovel.impl.messaging;

import org.alnovel.services.messaging.NotificationService;
import org.alnovel.entities.users.BasicUser;

/**
 * Local extension of {@link NotificationService}, with the operations used by other services.
 */
public interface NotificationServiceLocal extends NotificationService {
    void removeAll(BasicUser user);
}

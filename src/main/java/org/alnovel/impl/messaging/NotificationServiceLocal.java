package org.alnovel.impl.messaging;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.services.messaging.NotificationService;

/**
 * Local extension of {@link NotificationService}, with the operations used by other services.
 */
public interface NotificationServiceLocal extends NotificationService {

    void removeAll(BasicUser user);
}

package org.alnovel.impl.messaging;

import org.alnovel.services.messaging.MessageService;
import org.alnovel.entities.users.User;

/**
 * Local extension of {@link MessageService}, with the operations used by other services.
 */
public interface MessageServiceLocal extends MessageService {
    void removeAll(User user);
}

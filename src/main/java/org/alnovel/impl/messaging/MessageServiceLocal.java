package org.alnovel.impl.messaging;

import org.alnovel.entities.users.User;
import org.alnovel.services.messaging.MessageService;

/**
 * Local extension of {@link MessageService}, with the operations used by other services.
 */
public interface MessageServiceLocal extends MessageService {

    /**
     * Returns whether the logged user may invite new users by e-mail
     */
    boolean canSendInviteMessage();

    /**
     * Returns whether the logged user may send a message to the given user, or, when null, to any
     * destination
     */
    boolean canSendMessage(User toUser);

    void removeAll(User user);
}

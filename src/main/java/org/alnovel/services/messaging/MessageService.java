/*
 * Declares the messaging operations: counts, status, search and sending. It also covers bulk
 * actions on sets of message ids, such as marking them read, moving them to the trash, removing
 * them and restoring them.
 */
package org.alnovel.services.messaging;

import java.util.Set;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.messaging.messages.MessageData;
import org.alnovel.model.messaging.messages.MessageQuery;
import org.alnovel.model.messaging.messages.MessageSearchData;
import org.alnovel.model.messaging.messages.MessageVO;
import org.alnovel.model.messaging.messages.MessagesStatusVO;
import org.alnovel.model.messaging.messages.SendMessageDTO;
import org.alnovel.model.messaging.messages.SendMessageData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.Service;
import org.alnovel.utils.Page;

/**
 * Service for message.
 */
public interface MessageService extends Service {

    /**
     * Neither countNewMessages nor countUnreadMessages takes a user argument.
     */
    int countNewMessages();

    int countUnreadMessages();

    /**
     * The only method here that declares FrameworkException.
     */
    MessageData getData(Long messageId) throws FrameworkException;

    MessagesStatusVO getMessagesStatus();

    MessageSearchData getSearchData();

    SendMessageData getSendData(Long replyToMessageId, UserLocatorVO userLocator);

    /**
     * The read flag sets the direction, so the same call marks messages either as read or as
     * unread.
     */
    void markAsRead(Set<Long> messageIds, boolean read);

    void moveToTrash(Set<Long> messageIds);

    void removeAll(Set<Long> messageIds);

    void restoreAll(Set<Long> messageIds);

    Page<MessageVO> search(MessageQuery query);

    /**
     * Returns a primitive long.
     */
    long send(SendMessageDTO dto);
}

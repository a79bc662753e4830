package org.alnovel.security.messaging;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.users.User;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.messaging.MessageServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.messaging.messages.MessageData;
import org.alnovel.model.messaging.messages.MessageDestination;
import org.alnovel.model.messaging.messages.MessageQuery;
import org.alnovel.model.messaging.messages.MessageSearchData;
import org.alnovel.model.messaging.messages.MessageVO;
import org.alnovel.model.messaging.messages.MessagesStatusVO;
import org.alnovel.model.messaging.messages.SendMessageDTO;
import org.alnovel.model.messaging.messages.SendMessageData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.messaging.MessageService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security for {@link MessageService}. Administrators use the system messages permissions, and
 * members and operators their own messages permissions. The messages themselves are always those
 * of the logged user, which the implementation enforces.
 */
@Security
public class MessageServiceSecurity extends BaseServiceSecurity implements MessageService {

    @Autowired
    private MessageServiceLocal messageService;

    /**
     * Returns whether the logged user may invite new users by e-mail
     */
    public boolean canSendInviteMessage() {
        return isLoggedIn() && hasPermission(Permission.USER_INVITE);
    }

    /**
     * Returns whether the logged user may send a message to the given user, or, when no user is
     * given, to any destination at all
     */
    public boolean canSendMessage(final User toUser) {
        if (toUser == null) {
            return !getAllowedDestinations().isEmpty();
        }
        return canSendMessageToUser(toUser);
    }

    /**
     * Returns whether the logged user may send a message directly to the given user: the user must
     * be another one, and the logged user must be allowed to send to users, or, as broker, to the
     * users he manages
     */
    public boolean canSendMessageToUser(final User user) {
        if (user == null || user.equals(getLoggedUser())) {
            return false;
        }
        final List<MessageDestination> destinations = getAllowedDestinations();
        if (destinations.contains(MessageDestination.USER)) {
            return true;
        }
        return destinations.contains(MessageDestination.BROKERED) && isManagerOf(user);
    }

    /**
     * Returns whether the logged user may view messages
     */
    public boolean canViewMessages() {
        if (!isLoggedIn()) {
            return false;
        }
        return isAdmin() ? hasPermission(Permission.SYSTEM_MESSAGES_VIEW) : hasPermission(Permission.MY_MESSAGES_VIEW);
    }

    @Override
    public int countNewMessages() {
        checkViewMessages();
        return messageService.countNewMessages();
    }

    @Override
    public int countUnreadMessages() {
        checkViewMessages();
        return messageService.countUnreadMessages();
    }

    /**
     * Returns the destinations to which the logged user may send messages
     */
    public List<MessageDestination> getAllowedDestinations() {
        final List<MessageDestination> destinations = new ArrayList<>();
        if (!isLoggedIn()) {
            return destinations;
        }
        if (isAdmin()) {
            if (hasPermission(Permission.SYSTEM_MESSAGES_SEND_TO_USER)) {
                destinations.add(MessageDestination.USER);
            }
            if (hasPermission(Permission.SYSTEM_MESSAGES_SEND_TO_GROUPS)) {
                destinations.add(MessageDestination.GROUP);
            }
        } else {
            if (hasPermission(Permission.MY_MESSAGES_SEND_TO_USER)) {
                destinations.add(MessageDestination.USER);
            }
            if (hasPermission(Permission.MY_MESSAGES_SEND_TO_SYSTEM)) {
                destinations.add(MessageDestination.SYSTEM);
            }
            if (isBroker() && hasPermission(Permission.MY_MESSAGES_SEND_TO_BROKERED_USERS)) {
                destinations.add(MessageDestination.BROKERED);
            }
        }
        return destinations;
    }

    @Override
    public MessageData getData(final Long messageId) throws FrameworkException {
        checkViewMessages();
        return messageService.getData(messageId);
    }

    @Override
    public MessagesStatusVO getMessagesStatus() {
        checkViewMessages();
        return messageService.getMessagesStatus();
    }

    @Override
    public MessageSearchData getSearchData() {
        checkViewMessages();
        return messageService.getSearchData();
    }

    @Override
    public SendMessageData getSendData(final Long replyToMessageId, final UserLocatorVO userLocator) {
        if (!canSendMessage(null)) {
            throw new PermissionDeniedException();
        }
        return messageService.getSendData(replyToMessageId, userLocator);
    }

    @Override
    public void markAsRead(final Set<Long> messageIds, final boolean read) {
        checkViewMessages();
        messageService.markAsRead(messageIds, read);
    }

    @Override
    public void moveToTrash(final Set<Long> messageIds) {
        checkViewMessages();
        messageService.moveToTrash(messageIds);
    }

    @Override
    public void removeAll(final Set<Long> messageIds) {
        checkViewMessages();
        messageService.removeAll(messageIds);
    }

    @Override
    public void restoreAll(final Set<Long> messageIds) {
        checkViewMessages();
        messageService.restoreAll(messageIds);
    }

    @Override
    public Page<MessageVO> search(final MessageQuery query) {
        checkViewMessages();
        return messageService.search(query);
    }

    @Override
    public long send(final SendMessageDTO dto) {
        final MessageDestination destination = dto == null ? null : dto.getDestination();
        if (destination == null || !getAllowedDestinations().contains(destination)) {
            throw new PermissionDeniedException();
        }
        return messageService.send(dto);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return null;
    }

    private void checkViewMessages() {
        if (!canViewMessages()) {
            throw new PermissionDeniedException();
        }
    }
}
